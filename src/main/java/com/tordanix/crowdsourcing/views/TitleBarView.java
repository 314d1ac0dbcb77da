/*
 * Inflates a fixed layout into itself, fills the title and right-hand text from XML attributes,
 * and wires the back button to finish the hosting screen. Afterwards the title can be changed
 * through the setter, and callers reach the right-hand view directly to set its text or click
 * handling.
 */
package com.tordanix.crowdsourcing.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanix.crowdsourcing.R;

/**
 * The screens' title bar: a back button that closes the screen, the title, and a right-hand text
 * action (layout attributes titleText and rightText).
 */
public class TitleBarView extends LinearLayout {
    private final TextView title;
    private final TextView right;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        title = findViewById(R.id.tb_title);
        right = findViewById(R.id.tb_right);
        // The typed array has to be recycled once read, so it is recycled right after the two
        // texts are taken from it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        title.setText(a.getString(R.styleable.TitleBarView_titleText));
        right.setText(a.getString(R.styleable.TitleBarView_rightText));
        a.recycle();
        findViewById(R.id.tb_back).setOnClickListener(v -> {
            // If the view's context is a wrapper rather than the Activity itself, the back tap
            // does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public TextView getRightTextView() {
        return right;
    }
}
