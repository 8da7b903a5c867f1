/*
 * An edit text that gets its font and font padding from FontManager, both from XML attributes at
 * construction and later by style name through setFontType.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bytedance.awemeopen.apps.framework.comment.widget.font.FontManager;

/**
 * A custom edit text helps applying Dmt font style
 *
 */

public class DmtEditText extends AppCompatEditText {

    public DmtEditText(Context context) {
        // Delegating with null attrs means FontManager leaves font padding unchanged and falls
        // back to font type 1.
        this(context, null);
    }


    public DmtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontConfig(attrs);
    }

    public DmtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontConfig(attrs);
    }

    protected void applyFontConfig(AttributeSet attrs) {
        FontManager.getInstance().applyFont(this, attrs);
    }

    public void setFontType(String fontType){
        FontManager.getInstance().applyFontType(this, fontType);
    }
}
