/*
 * Maps an integer size code to a shared two-element {width, height} array, and several codes share
 * one array. Unknown codes return null. Each lookup logs the code at error level. The arrays are
 * static instances, so writing into a returned array changes it for every later lookup.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.awemeopen.infra.base.application.ApplicationHolder;

public class ImageSizeUtils {

    @SuppressLint("CI_StaticFieldLeak")
    private static final Context appContext = ApplicationHolder.getApplication();

    private final static int[] size64 = {64, 64};
    private final static int[] size96 = {96, 96};
    private final static int[] size104 = {104, 104};
    private final static int[] size128 = {128, 128};
    private final static int[] size188 = {188, 188};
    private final static int[] size240 = {240, 240};
    private final static int[] size248x330 = {248, 330};
    private final static int[] size372x496 = {372, 496};
    private final static int[] size750x180 = {750, 180};
    private final static int[] size750x360 = {750, 360};
    private final static int[] size750x422 = {750, 422};
    private final static int[] size750x560 = {750, 560};
    @Nullable
    public static int[] getImageSize(int imageSize) {
        Log.e("getImageSize", "->isSwitchMode()->" + imageSize);
        // Codes 300 and 100 both give 64x64, and 301 and 500 both give 128x128.
        switch (imageSize) {
            case 300:
            case 100:
                return size64;
            case 101:
                return size96;
            case 102:
                return size188;
            case 301:
            case 500:
                return size128;
            case 302:
                return size240;
            case 400:
                return size104;
            case 201:
                return size372x496;
            case 200:
                return size248x330;
            // 300+3 is the constant 303, a separate label from 300.
            case 300+3:
                return size750x560;
            case 600:
                return size750x360;
            case 601:
                return size750x180;
            case 700:
                return size750x422;
            default:
                // Any code not listed yields null, hence the @Nullable.
                return null;
        }
    }
}
