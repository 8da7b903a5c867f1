/*
 * Declares the two int constants SOUND_SUPPORT (3) and SOUND_CONSTANT_SUPPORT (4).
 */
package com.ss.android.article.base.ui.multidigg;

public class MultiDiggConstant {
    public static final int SOUND_SUPPORT = 0x03;
    public static final int SOUND_CONSTANT_SUPPORT = 0x04;
}
