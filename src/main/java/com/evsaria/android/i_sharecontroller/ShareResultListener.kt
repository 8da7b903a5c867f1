/*
 * Receives the ShareTarget of each share event through one callback.
 */
package com.evsaria.android.i_sharecontroller

import com.evsaria.android.i_sharecontroller.model.ShareTarget

/**
 * share状态回调
 */
interface ShareResultListener {

    fun onShareEvent(shareTarget: ShareTarget)
}
