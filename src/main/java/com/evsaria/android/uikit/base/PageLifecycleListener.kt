package com.evsaria.android.uikit.base

/** A piece of a page told when the page resumes, pauses and is destroyed. */
interface PageLifecycleListener {
    fun onResume() {}

    fun onPause() {}

    fun onDestroy() {}
}
