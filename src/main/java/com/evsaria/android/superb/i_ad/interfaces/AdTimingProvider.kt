/*
 * Reports elapsed milliseconds as a Long and a progress ratio as a Double.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdTimingProvider {
    fun getElapsedMillis(): Long
    fun getProgressRatio(): Double

    companion object
}
