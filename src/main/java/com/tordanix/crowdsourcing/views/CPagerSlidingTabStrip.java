/*
 * Fills a horizontally scrolling row with one TextView per adapter page, titled by the page
 * titles. setViewPager must come first, since notifyDataSetChanged reads the pager. The page
 * listener registered there stores the scroll position and offset, which onDraw reads to slide the
 * indicator between the current and the next tab. The same listener scrolls the strip to keep the
 * current tab centred. The selected page only decides text colour. Style setters restyle the
 * existing tabs; setShouldExpand rebuilds them.
 */
package com.tordanix.crowdsourcing.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tordanix.crowdsourcing.R;

/**
 * A scrollable row of tabs, one per page of a ViewPager (its page titles), with a line under the
 * current tab that follows the pager's scrolling. Tapping a tab shows its page.
 */
public class CPagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator thickness in pixels (2dp).
     */
    private final int indicatorHeight;
    private final int tabPadding;
    /**
     * Null until setViewPager; notifyDataSetChanged and the idle-state handler dereference it.
     */
    private ViewPager pager;

    /**
     * The page at the left of the current scroll; with currentOffset, the fraction from 0 toward
     * the next page, it places the indicator in onDraw.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * The selected page, which can differ from currentPosition mid-swipe; it is used only to
     * colour text.
     */
    private int selectedPosition;

    private boolean shouldExpand;
    private boolean navSelectChanged;
    private boolean indicatorWrapSize;
    private int textSize;
    private int textColor;
    private final int selectedTextColor;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The offset is the scrolled fraction of the tab's width: 0.5 on a 200px tab
                // shifts the target 100px, so the strip follows the finger.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            // Redraws the indicator at the new offset.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Changes colours only; the indicator's position comes from onPageScrolled.
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling settles, re-centres on the current item with no offset, replacing
                // the last fractional position.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    };

    public CPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so weighted tabs in expand mode have width
        // to share.
        setFillViewport(true);
        // A view group skips onDraw by default; without this the indicator would not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorHeight = dp(2);
        tabPadding = dp(12);
        // 14sp in pixels, because tab text sizes are applied in pixel units.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        textColor = ContextCompat.getColor(context, R.color.view_text);
        selectedTextColor = ContextCompat.getColor(context, R.color.view_accent);
        // The indicator uses the same colour as selected text.
        indicatorPaint.setColor(selectedTextColor);
    }

    /**
     * Makes one tab per page of the pager and follows its page changes.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Added, not set, so other listeners on the pager keep working; the strip starts at the
        // pager's current item.
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * With true the tabs share the strip's width equally instead of taking their text's width.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            // Before setViewPager the flag is only stored, and it takes effect when the tabs are
            // built.
            notifyDataSetChanged();
        }
    }

    /**
     * The tab text size, in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        // Restyles existing tabs; tabs built later get the size from notifyDataSetChanged.
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /**
     * With true the current tab's text takes the indicator's colour.
     */
    public void setNavSelectChanged(boolean navSelectChanged) {
        this.navSelectChanged = navSelectChanged;
        updateTabStyles();
    }

    /**
     * With true the indicator is as wide as the tab's text, otherwise as wide as the tab.
     */
    public void setIndicatorWrapSize(boolean indicatorWrapSize) {
        this.indicatorWrapSize = indicatorWrapSize;
        invalidate();
    }

    public void notifyDataSetChanged() {
        // Rebuilds all tabs, so call it again whenever the adapter's page count or titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are no tabs, and onDraw then finds no tab and draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Smooth page change; the strip and indicator follow through the page listener.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Expand mode gives each tab width 0 and weight 1, so all tabs are equal; otherwise
            // each is its text plus 12dp padding per side.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Without navSelectChanged every tab uses textColor.
            tab.setTextColor(navSelectChanged && i == selectedPosition ? selectedTextColor : textColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Keeps the current tab about in the middle of the strip.
        int scrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        // Example: tab left 300, width 100, strip 400, offset 0 gives 300 − 150 = 150. The first
        // tabs would go negative, hence the clamp at 0.
        scrollTo(Math.max(0, scrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any scroll this is the item read in setViewPager.
        TextView tab = (TextView) tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = indicatorLeft(tab);
        float right = indicatorRight(tab);
        TextView nextTab = (TextView) tabsContainer.getChildAt(currentPosition + 1);
        // Linear blend toward the next tab: left 0, next left 120 and offset 0.25 give 30.
        if (nextTab != null && currentOffset > 0) {
            left += (indicatorLeft(nextTab) - left) * currentOffset;
            right += (indicatorRight(nextTab) - right) * currentOffset;
        }
        // A bar indicatorHeight tall along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private float indicatorLeft(TextView tab) {
        // Wrap mode centres the bar under the text: a 120px tab with 60px of text is inset 30px on
        // each side.
        return indicatorWrapSize ? tab.getLeft() + (tab.getWidth() - textWidth(tab)) / 2f : tab.getLeft();
    }

    private float indicatorRight(TextView tab) {
        return indicatorWrapSize ? tab.getRight() - (tab.getWidth() - textWidth(tab)) / 2f : tab.getRight();
    }

    private float textWidth(TextView tab) {
        // Capped at the tab's width, so clipped text can't make the inset negative or the bar
        // wider than the tab.
        return Math.min(tab.getPaint().measureText(tab.getText().toString()), tab.getWidth());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
