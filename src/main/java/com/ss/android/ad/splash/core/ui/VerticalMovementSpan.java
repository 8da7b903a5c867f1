/*
 * Shifts the text it covers vertically by a fixed pixel amount, adding to any baseline shift that
 * other spans have already applied.
 */
package com.ss.android.ad.splash.core.ui;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

public class VerticalMovementSpan extends MetricAffectingSpan {

    private int mUpPixel;

    public VerticalMovementSpan(int upPixel){
        mUpPixel = upPixel;
    }

    /**
     * The same shift is applied while measuring and while drawing, so the line metrics and the
     * rendered position agree.
     */
    @Override
    public void updateMeasureState(@NonNull TextPaint tp) {
        // 修改baseline来实现该效果，baseShift相当于修改了baseline的位置
        tp.baselineShift += mUpPixel;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // 修改baseline来实现该效果，baseShift相当于修改了baseline的位置
        tp.baselineShift += mUpPixel;
    }
}
