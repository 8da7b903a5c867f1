/*
 * Single test that decides whether a given URL string is allowed.
 */
package com.evsaria.android.superb.m_ad.interfaces

interface AdUrlFilter {
    fun isAllowedUrl(url: String): Boolean
}
