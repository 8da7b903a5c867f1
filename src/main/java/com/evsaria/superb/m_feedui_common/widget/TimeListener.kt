/*
 * Callback reporting a changed time as a long value.
 */
package com.evsaria.superb.m_feedui_common.widget

interface TimeListener {
    fun onTimeChanged(time: Long)
}
