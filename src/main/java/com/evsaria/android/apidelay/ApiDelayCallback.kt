/*
 * Declares hooks for the start and the end of an API delay.
 */
package com.evsaria.android.apidelay

/**
 * api延迟回调接口
 *
 */

interface ApiDelayCallback {

    /**
     * 延迟开始
     */
    fun onDelayStart()


    fun onDelayEnd()
}
