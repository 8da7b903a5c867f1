/*
 * No-argument callback that Showable.show receives and calls through onDone.
 */
package com.evsaria.android.utils

interface Completion {

    fun onDone()

}
