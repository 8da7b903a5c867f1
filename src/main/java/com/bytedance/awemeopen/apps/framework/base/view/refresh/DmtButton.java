/*
 * Button built from layout XML that passes its context and attributes straight to AppCompatButton
 * and keeps that behaviour.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DmtButton extends AppCompatButton {
    public DmtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontType(String fontType) {

    }
}
