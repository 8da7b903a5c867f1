/*
 * Treats each observed value as a ModelResult of FeedListResult and forwards it to the holder's
 * current listener with isFollow set to true. This happens only when the value is non-null with a
 * non-zero status code; null and status-0 results are dropped.
 */
package com.evsaria.superb.m_feedui_common.util.inner

import androidx.lifecycle.Observer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.superb.i_feedui_common.model.FeedListResult

class ResultObserver1(private val holder:CallbackHolder) : Observer<Any?> {
    override fun onChanged(model:   Any?) {
        // A value that is not a ModelResult throws here; the FeedListResult type argument is not
        // checked.
        handleResult(model as ModelResult<FeedListResult>?)
    }

    fun handleResult(model: ModelResult<FeedListResult>?) {
        if (model != null && model.getStatusCode() != 0) {
            // The listener is fetched on each call, so one set after registration still receives
            // later values.
            val listener = holder.getListener()
            listener?.onResult(true, model)
        }
    }
    companion object {
        @JvmStatic
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
