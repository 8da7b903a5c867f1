package com.evsaria.android.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An image view drawn as a circle (Fresco drawee with circle rounding) unless the hierarchy set on
 * it brings its own rounding.
 */
public class RoundImageView extends SimpleDraweeView {
    public RoundImageView(Context context) {
        super(context);
        roundAsCircle();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundAsCircle();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        roundAsCircle();
    }

    private void roundAsCircle() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null && hierarchy.getRoundingParams() == null) {
            hierarchy.setRoundingParams(RoundingParams.asCircle());
        }
    }
}
