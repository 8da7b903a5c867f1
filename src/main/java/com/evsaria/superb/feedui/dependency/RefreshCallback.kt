/*
 * Callback with a single onRefresh hook that takes no arguments.
 */
package com.evsaria.superb.feedui.dependency

interface RefreshCallback {

    fun onRefresh()
}
