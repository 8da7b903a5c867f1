/*
 * Single no-argument callback that implementers receive through onReady.
 */
package com.evsaria.superb.m_feedui_common.widget

interface ReadyListener {
    fun onReady()
}
