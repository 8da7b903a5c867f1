/*
 * Callback reporting a selected tag by its long id.
 */
package com.evsaria.superb.m_feedui_common.widget

interface TagIdListener {
    fun onIdSelected(id: Long)
}
