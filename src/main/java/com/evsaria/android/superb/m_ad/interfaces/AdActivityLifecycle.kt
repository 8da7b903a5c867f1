/*
 * Contract for ad components that follow a host Activity through attach, detach, resume and pause.
 */
package com.evsaria.android.superb.m_ad.interfaces

import android.app.Activity

interface AdActivityLifecycle {
    fun attachActivity(activity: Activity)
    fun detachActivity(activity: Activity)
    fun onResume()
    fun onPause()
}
