/*
 * Loads one of four bundled number fonts, chosen by a FontStyle value. It falls back to
 * Typeface.DEFAULT when the style is unknown or when no AppCommonContext service is registered to
 * supply assets. A new Typeface is created from the asset on every call, and nothing is cached.
 */
package com.ss.android.common.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 字体管理类
 */
public class FontUtils {
    /**
     * SOURCE retention means the compiler discards the annotation; it only marks which ints
     * callers should pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontStyle {
        int STYLE_BOLD = 1;
        int STYLE_LIGHT = 2;
        int STYLE_MEDIUM = 3;
        int STYLE_REGULAR = 4;
    }

    public static Typeface getByteNumberTypeface(@FontStyle int style) {
        String name;
        switch (style) {
            case FontStyle.STYLE_BOLD:
                name = "fonts/ByteNumber-Bold.ttf";
                break;
            case FontStyle.STYLE_LIGHT:
                name = "fonts/ByteNumber-Light.ttf";
                break;
            case FontStyle.STYLE_MEDIUM:
                name = "fonts/ByteNumber-Medium.ttf";
                break;
            case FontStyle.STYLE_REGULAR:
                name = "fonts/ByteNumber-Regular.ttf";
                break;
            // Any int outside 1 to 4 returns the default typeface without touching the assets.
            default:
                return Typeface.DEFAULT;
        }
        AssetManager assetManager = null;
        AppCommonContext appCommonContext = ServiceManager.getService(AppCommonContext.class);
        if (appCommonContext != null) {
            assetManager = appCommonContext.getContext().getAssets();
        }
        if (assetManager != null) {
            return Typeface.createFromAsset(assetManager, name);
        } else {
            return Typeface.DEFAULT;
        }
    }
}
