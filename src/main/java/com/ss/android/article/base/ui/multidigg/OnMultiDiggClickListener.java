package com.ss.android.article.base.ui.multidigg;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a like button that supports multi-like. Each touch is first offered to
 * {@link #onMultiClick}; while multi-like is enabled and that consumed it, the multi-like view
 * handles the gesture. Otherwise the touch is a plain click: {@link #doClick} runs when the finger
 * lifts inside the view.
 */
public abstract class OnMultiDiggClickListener implements View.OnTouchListener {
    private boolean mMultiHandling;

    public abstract boolean isMultiDiggEnable();

    public abstract boolean onMultiClick(View v, MotionEvent event);

    public abstract void doClick(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mMultiHandling = onMultiClick(v, event) && isMultiDiggEnable();
            return true;
        }
        if (mMultiHandling) {
            onMultiClick(v, event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mMultiHandling = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight()) {
                doClick(v);
            }
        }
        return true;
    }
}
