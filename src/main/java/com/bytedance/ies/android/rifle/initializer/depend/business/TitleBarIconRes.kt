/*
 * Holds five optional title bar icon values, each null by default; @JvmOverloads gives Java
 * callers shorter constructors.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import androidx.annotation.Keep

@Keep
data class TitleBarIconRes @JvmOverloads constructor(
    val backIcon: Int? = null,
    val closeAllIcon: Int? = null,
    val reportIcon: Int? = null,
    val shareIcon: Int? = null,
    val moreIcon: Int? = null
)
