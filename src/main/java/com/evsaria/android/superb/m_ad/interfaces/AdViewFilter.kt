/*
 * Predicate that decides whether a given child View is accepted.
 */
package com.evsaria.android.superb.m_ad.interfaces

import android.view.View

interface AdViewFilter {
    fun accept(child: View): Boolean
}
