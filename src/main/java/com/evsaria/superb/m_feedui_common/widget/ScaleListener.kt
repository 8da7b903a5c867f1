/*
 * Callback pair that reports a changed value as float or int.
 */
package com.evsaria.superb.m_feedui_common.widget

interface ScaleListener {
    fun onFloatValueChanged(value :Float)
    fun onIntValueChanged(value :Int)
}
