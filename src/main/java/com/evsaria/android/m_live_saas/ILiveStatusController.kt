/*
 * Lets callers show, hide, animate and click-handle a live status view.
 */
package com.evsaria.android.m_live_saas

import android.view.View

interface ILiveStatusController {
    fun setOnClickListener(listener: View.OnClickListener?)
    fun hideStatusView()
    fun showStatusView()
    fun playAnim()
    fun stopAnim()
}
