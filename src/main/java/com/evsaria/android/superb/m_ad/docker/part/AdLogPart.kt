/*
 * A cell part whose event-log, params and replay callbacks all do nothing, leaving only the
 * behavior inherited from AdCellPart.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import com.evsaria.android.utils.DependencyContainer

class AdLogPart(
    private val itemView: View,
    private val dependencyCenter: DependencyContainer,
    private val templateUrl: String
) : AdCellPart(itemView, dependencyCenter, templateUrl) {

    companion object {
        private val TAG2 = AdLogPart::class.java.simpleName
    }

    override fun onAdEventLog(eventName: String, tag: String, refer: String) {
        // This part reports no events.
    }

    /**
     * Params are discarded.
     */
    override fun onAdParams(params: HashMap<String, Any>) {
    }

    override fun onAdReplay() {
    }
}
