/*
 * Declares a single no-argument callback, onAction, for signalling that an action occurred.
 */
package com.evsaria.android.m_sharecontroller.listener

interface ActionCallback {
    fun onAction()
}
