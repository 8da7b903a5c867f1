// Stand-in for the in-house splash ad SDK's splash view (com.ss.android.ad.splash.core.BDASplashView2): the ad's
// content with the SDK's logo in a corner.
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BDASplashView2 extends FrameLayout implements IBDASplashView {
    private final ImageView mSplashLogoView;

    public BDASplashView2(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        mSplashLogoView = new ImageView(context);
        addView(mSplashLogoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }
}
