/*
 * Two-method gate that separates whether the feature is on from whether its entrance is shown.
 */
package com.evsaria.android.i_integral

interface IntegralFeatureGate {
    //功能开关是否开启
    fun isFeatureEnabled(): Boolean
    //相关入口是否显示
    fun isEntranceShown(): Boolean
}
