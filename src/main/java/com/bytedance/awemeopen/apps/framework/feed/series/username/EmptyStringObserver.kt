/*
 * A String observer that ignores every value, in both onChanged and invoke.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import androidx.lifecycle.Observer

internal object EmptyStringObserver : Observer<String> {

    override fun onChanged(t: String) {
        invoke(t)
    }

    fun invoke(value: String) {
    }
}
