// Stand-in for the in-house splash ad SDK's compliance button (com.ss.android.ad.splash.core.ui.compliance.button.normal.NormalAdButton).
package com.ss.android.ad.splash.core.ui.compliance.button.normal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.ad.splash.utils.UIUtils;
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea;

/**
 * The splash ad's "go to the ad" button: an arrow icon and the click area's button text on a
 * rounded translucent background, padded by {@link #getHorizontalSpace()} / {@link #getVerticalSpace()}.
 */
public class NormalAdButton extends LinearLayout {

    protected final ImageView iconIv;
    protected final TextView titleTv;

    public NormalAdButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        iconIv = new ImageView(context);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        addView(iconIv);
        addView(titleTv);
    }

    protected int getHorizontalSpace() {
        return (int) UIUtils.dip2Px(getContext(), 24);
    }

    protected int getVerticalSpace() {
        return (int) UIUtils.dip2Px(getContext(), 14);
    }

    public void bindData(SplashAdClickArea clickArea) {
        setPadding(getHorizontalSpace(), getVerticalSpace(), getHorizontalSpace(), getVerticalSpace());
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(UIUtils.dip2Px(getContext(), 40));
        background.setColor(parseColor(clickArea.getDefaultBackgroundColor(), 0x80000000));
        setBackground(background);
        initIcon(clickArea);
        initTitle(clickArea);
    }

    protected void initIcon(SplashAdClickArea clickArea) {
        iconIv.setImageResource(android.R.drawable.ic_media_play);
    }

    protected void initTitle(SplashAdClickArea clickArea) {
        titleTv.setText(clickArea.getButtonText());
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, clickArea.getTitleSize());
    }

    private static int parseColor(String color, int fallback) {
        try {
            return color == null || color.isEmpty() ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
