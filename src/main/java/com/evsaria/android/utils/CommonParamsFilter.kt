package com.evsaria.android.utils

/**
 * Takes the device identifiers out of a common-params map in place (basic-function mode: what a
 * page asks for with app.getAppInfo must not carry them); the keys are PrivacyParamFilter's.
 */
object CommonParamsFilter {
    @JvmStatic
    fun filter(params: MutableMap<String, String>?) {
        PrivacyParamFilter.filterHeaders(params)
    }
}
