/*
 * Applies the fonts held by FontCache and the includeFontPadding setting to text views, reading
 * the FontConfig attributes from XML. applyFont sets font padding first. Then, only while enabled
 * is true, it looks up the fontType attribute and applies the cached typeface when one exists.
 * applyFontType does the same by style name. Public methods synchronize on the single instance,
 * which is created by double-checked locking.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.font;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.awemeopen.apps.framework.R;

public class FontManager {

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    private static volatile FontManager instance;

    /**
     * Gates every typeface change, and also decides which padding attribute
     * applyIncludeFontPadding consults.
     */
    private boolean enabled;

    private FontManager() {
    }

    public synchronized void applyFont(TextView view, AttributeSet attrs) {
        applyIncludeFontPadding(view, attrs);

        if (view != null && enabled) {
            int fontType = getFontTypeAttr(view, attrs);
            Typeface typeface = FontCache.getInstance().getTypeface(fontType);
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        }
    }

    private void applyIncludeFontPadding(TextView view, AttributeSet attrs) {
        // Without attributes, the view's padding setting is left unchanged.
        if (view == null || attrs == null) {
            return;
        }
        if (enabled) {
            // When fonts are enabled, padding is turned on only if forceIncludeFontPadding is
            // true; otherwise it is not touched.
            if (isForceIncludeFontPadding(view, attrs)) {
                view.setIncludeFontPadding(true);
            }
        } else {
            // if font family is disabled for current view, use the default setting as most TextView in the world
            if (!isForceExcludeFontPadding(view, attrs)) {
                view.setIncludeFontPadding(true);
            }
        }
    }

    private boolean isForceIncludeFontPadding(TextView view, AttributeSet attrs) {
        boolean result = false;
        if (view == null) {
            return result;
        }

        if (attrs != null) {
            TypedArray dmtAttrs = view.getContext().obtainStyledAttributes(attrs, R.styleable.FontConfig);
            result = dmtAttrs.getBoolean(R.styleable.FontConfig_forceIncludeFontPadding, false);

            // The TypedArray is recycled after its single read, as the framework requires.
            dmtAttrs.recycle();
        }

        return result;
    }

    private boolean isForceExcludeFontPadding(TextView view, AttributeSet attrs) {
        boolean result = false;
        if (view == null) {
            return result;
        }

        if (attrs != null) {
            TypedArray dmtAttrs = view.getContext().obtainStyledAttributes(attrs, R.styleable.FontConfig);
            result = dmtAttrs.getBoolean(R.styleable.FontConfig_forceExcludeFontPadding, false);

            dmtAttrs.recycle();
        }

        return result;
    }

    public synchronized void applyFontType(TextView view, String fontName) {
        if (view != null && enabled) {
            Typeface typeface = getTypefaceByName(fontName);
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        }
    }

    public synchronized Typeface getTypefaceByName(String fontName) {
        Typeface typeface = null;
        // While disabled, null is returned without touching FontCache.
        if (!enabled)
            return typeface;
        typeface = FontCache.getInstance().getTypefaceByName(fontName);
        return typeface;
    }

    private static int getFontTypeAttr(TextView view, AttributeSet attrs) {
        // Type 1, the regular style, is used when no attributes or no fontType attribute are
        // given.
        int fontType = 1;

        if (attrs != null) {
            TypedArray dmtAttrs = view.getContext().obtainStyledAttributes(attrs, R.styleable.FontConfig);
            fontType = dmtAttrs.getInt(R.styleable.FontConfig_fontType, 1);

            dmtAttrs.recycle();
        }
        return fontType;
    }

}
