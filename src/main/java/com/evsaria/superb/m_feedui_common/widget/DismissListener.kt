/*
 * Single no-argument callback that implementers receive through onFinished.
 */
package com.evsaria.superb.m_feedui_common.widget

interface DismissListener {
    fun onFinished()
}
