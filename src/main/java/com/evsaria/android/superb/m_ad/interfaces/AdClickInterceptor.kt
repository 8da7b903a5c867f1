/*
 * Single check on a URL and a click label that answers with a Boolean.
 */
package com.evsaria.android.superb.m_ad.interfaces

interface AdClickInterceptor {
    fun intercept(url: String, clickLabel: String): Boolean
}
