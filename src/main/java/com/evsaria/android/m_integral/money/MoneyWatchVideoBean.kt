/*
 * Serializable counts and action text for a watch-video task.
 */
package com.evsaria.android.m_integral.money

import java.io.Serializable

class MoneyWatchVideoBean : Serializable {
    var actionContent: String? = null
    var totalCounts: Int = 0
    var completeCounts: Int = 0
}
