package com.evsaria.android.business_utils.utils

import java.util.Locale

/** Region codes from a locale. */
object LocaleUtils {
    /** The locale's country code ("CN"), or null when it has none. */
    @JvmStatic
    fun getCountryCode(locale: Locale?): String? {
        val country = locale?.country
        return if (country.isNullOrEmpty()) null else country
    }
}
