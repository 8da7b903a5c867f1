/*
 * Enum with two hot-stem styles: normal and white bold.
 */
package com.evsaria.android.i_hotstem

enum class HotStemStyle {

    /**
     * 普通样式
     */
    NORMAL,

    /**
     * 白色加粗
     */
    WHITE_BOLD
}
