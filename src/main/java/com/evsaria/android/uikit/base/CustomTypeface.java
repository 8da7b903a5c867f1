package com.evsaria.android.uikit.base;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * The bold face used for coin and cash amounts. The app's number font file is not part of the
 * project's assets, so the system bold face stands in for it; it is made once and shared.
 */
public final class CustomTypeface {
    private static Typeface numTextBold;

    private CustomTypeface() {
    }

    public static synchronized Typeface getNumTextBoldTypeFace(AssetManager assets) {
        if (numTextBold == null) {
            numTextBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        return numTextBold;
    }
}
