// Stand-in for the face verification SDK's page theme: the colour of the liveness prompt text.
package com.ss.android.bytedcert.config;

import android.graphics.Color;

public class ThemeConfig {
    public int faceLiveTextColor() {
        return Color.BLACK;
    }
}
