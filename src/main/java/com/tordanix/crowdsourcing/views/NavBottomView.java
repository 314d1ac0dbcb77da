/*
 * Tabs are appended one at a time; clicking one marks it selected among all children and reports
 * its index to the single optional listener. Selection lives only in the views' selected state,
 * and the bar keeps no current index of its own.
 */
package com.tordanix.crowdsourcing.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The main screen's bottom bar: one equal-width tab view per page, the selected one marked.
 */
public class NavBottomView extends LinearLayout {
    private OnTabSelectedListener listener;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public NavBottomView(Context context) {
        super(context);
    }

    public NavBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void addTab(View tab) {
        // The index is captured when the tab is added, so the first tab reports 0, the next 1, and
        // so on; removing or reordering children later would not change what a click reports.
        int position = getChildCount();
        tab.setOnClickListener(v -> {
            select(position);
            if (listener != null) {
                listener.onTabSelected(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
