// Stand-in for the in-house splash ad SDK's dp helpers (top-level dp2px in com.ss.android.ad.splash.utils).
@file:JvmName("SplashDimens")
package com.ss.android.ad.splash.utils

import android.content.Context
import android.view.View

/** dp to whole px, rounded. */
fun dp2px(context: Context?, dp: Int): Int = (UIUtils.dip2Px(context, dp.toFloat()) + 0.5f).toInt()

fun dp2px(view: View, dp: Int): Int = dp2px(view.context, dp)

@JvmName("viewDp2px")
fun View.dp2px(dp: Int): Int = dp2px(context, dp)

@JvmName("viewDp2px")
fun View.dp2px(dp: Float): Float = UIUtils.dip2Px(context, dp)
