package com.bytedance.awemeopen.apps.framework.base.view.refresh;

import androidx.appcompat.widget.AppCompatButton;

public class DmtButton extends AppCompatButton {
    protected DmtButton() {
        super(null);
    }

    public void setFontType(String fontType) {

    }
}
