package com.tordanix.crowdsourcing.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager as tall as the content of its current page, for use inside a scrolling screen. Each page
 * registers its content view with setViewForPosition.
 */
public class WrapContentHeightViewPager extends ViewPager {
    /**
     * Content views keyed by page position. A position with no view leaves the pager measuring as
     * a plain ViewPager.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private int current;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view whose full height the pager takes while the page at position is shown.
     */
    public void setViewForPosition(View view, int position) {
        views.put(position, view);
        // Only the shown page's view sets the height, so a new layout is needed only for that
        // position.
        if (position == current) {
            requestLayout();
        }
    }

    /**
     * Takes the height of the page at position; called when that page is selected.
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = views.get(current);
        if (view != null) {
            // Measured at the pager's width and with no height limit, so it shows all of itself.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Padding is added because the spec covers the whole pager. A 400 px view with 16 px
            // top and bottom padding gives 432.
            int height = view.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
