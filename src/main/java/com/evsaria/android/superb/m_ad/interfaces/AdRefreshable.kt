/*
 * Single-method contract for an object that can be asked to refresh.
 */
package com.evsaria.android.superb.m_ad.interfaces

interface AdRefreshable {
    fun refresh()
}
