/*
 * Holds one optional Listener that the result observers fetch on every emission; setListener
 * replaces any earlier listener, and null clears it so nothing is notified.
 */
package com.evsaria.superb.m_feedui_common.util.inner

import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.superb.i_feedui_common.model.FeedListResult

abstract class CallbackHolder {
    private var listener: Listener? = null

    interface Listener {
        fun onResult(isFollow: Boolean, model: ModelResult<FeedListResult>?)
    }

    fun getListener(): Listener? {
        return this.listener
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
