package com.tordanix.crowdsourcing.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tordanix.crowdsourcing.bean.ArticleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows the titles of a list of articles one after another, each new title
 * scrolling in from below.
 */
public class ScrollTextView extends AppCompatTextView {
    /** How long each title stays, in milliseconds. */
    private static final long INTERVAL = 3000;

    private final List<String> titles = new ArrayList<>();
    private int index;
    /**
     * Posted only when there are two or more titles, and removed before the list changes, so the
     * modulo never divides by zero. With 3 titles, index 2 goes to 0. It reposts itself until
     * removed.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showTitle((index + 1) % titles.size());
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * The articles whose titles are shown; replaces the earlier ones and stops the scrolling.
     */
    public void setList(List<ArticleBean> list) {
        // Removed before the titles are cleared, so a pending run never sees an empty list.
        removeCallbacks(next);
        titles.clear();
        for (ArticleBean article : list) {
            titles.add(article.getTitle());
        }
        index = 0;
        setText(titles.isEmpty() ? "" : titles.get(0));
    }

    /**
     * Starts showing the titles in turn from the first; with one title or none nothing moves.
     */
    public void startScroll() {
        removeCallbacks(next);
        if (titles.isEmpty()) {
            return;
        }
        showTitle(0);
        if (titles.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    private void showTitle(int position) {
        index = position;
        setText(titles.get(position));
        // Starts one view height lower and slides up in 300 ms. Before the first layout the height
        // is 0, so the title appears without moving.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(300).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting run. After reattaching, startScroll must be called again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
