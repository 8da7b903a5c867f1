/*
 * Supplies an on/off switch plus minimum and maximum intervals in milliseconds.
 */
package com.evsaria.android.superb.i_gromore

interface GroMoreDepend {

    fun isEnabled(): Boolean

    fun getMinIntervalMs(): Long

    fun getMaxIntervalMs(): Long
}
