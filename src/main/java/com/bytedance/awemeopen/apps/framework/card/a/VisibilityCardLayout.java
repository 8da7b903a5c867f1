/*
 * RelativeLayout base that attaches a VisibilityTracker at construction, keeps the visible flag in
 * step with it, and forwards each change to onCardVisibilityChanged.
 */
package com.bytedance.awemeopen.apps.framework.card.a;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class VisibilityCardLayout extends RelativeLayout {
    protected boolean visible = false;

    public VisibilityCardLayout(Context context) {
        super(context);

        initVisibilityTracker();
    }

    private void initVisibilityTracker() {
        // The tracker is not kept in a field; it is reachable only through the scroll listener it
        // registers.
        new VisibilityTracker(this, isVisible -> {
            onVisibilityChanged(isVisible);
        });
    }

    private void onVisibilityChanged(boolean isVisible) {
        this.visible = isVisible;
        onCardVisibilityChanged(isVisible);
    }

    public abstract void onCardVisibilityChanged(boolean isVisible);

}
