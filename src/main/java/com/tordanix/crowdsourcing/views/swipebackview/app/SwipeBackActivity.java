/*
 * Sees every touch before the screen's views do, and finishes the screen on a rightward drag that
 * starts near the left edge.
 */
package com.tordanix.crowdsourcing.views.swipebackview.app;

import android.view.MotionEvent;

import com.tordanix.crowdsourcing.base.BaseActivity;

/**
 * A screen that closes when the user swipes right from its left edge.
 */
public class SwipeBackActivity extends BaseActivity {
    private float downX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float edge = 20 * getResources().getDisplayMetrics().density;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a down within 20 dp of the left edge arms the gesture, and -1 disarms it; at
            // density 2 that edge is 40 pixels wide.
            downX = ev.getX() < edge ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0
                && ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
            // The finger must travel more than a third of the window width, e.g. more than 360 px
            // on a 1080 px window; the up event is then consumed.
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
