/*
 * Notified on resume with the download progress view, which may be null.
 */
package com.evsaria.android.superb.i_ad.interfaces

import android.view.View

interface IFragmentLifeCycleListener {
    fun onResume(downloadProgressView: View?)
}
