/*
 * Three lifecycle hooks with no arguments: create, start and destroy.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdLifecycleCallbacks {
    fun onCreate()

    fun onStart()

    fun onDestroy()
}
