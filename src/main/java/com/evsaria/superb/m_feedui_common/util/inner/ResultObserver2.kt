/*
 * Forwards a non-null observed result with a non-zero status code to the holder's current
 * listener, with isFollow set to true; null and status-0 results are dropped.
 */
package com.evsaria.superb.m_feedui_common.util.inner

import androidx.lifecycle.Observer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.superb.i_feedui_common.model.FeedListResult

class ResultObserver2(private var holder:CallbackHolder) : Observer<Any?> {
    override fun onChanged(model: Any?) {
        // The cast is checked only against ModelResult, so any other value type throws
        // ClassCastException.
        handleResult(model as ModelResult<FeedListResult>?)
    }

    fun handleResult(model: ModelResult<FeedListResult>?) {
        if (model != null && model.getStatusCode() != 0) {
            val listener: CallbackHolder.Listener? = holder.getListener()
            listener?.onResult(true, model)
        }
    }
    companion object {
        @JvmStatic
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
