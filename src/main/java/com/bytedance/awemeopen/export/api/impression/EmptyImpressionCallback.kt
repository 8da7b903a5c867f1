/*
 * ImpressionCallback whose start, impression, end and reset hooks all do nothing, so it can be
 * passed where a callback is required but no exposures should be reported.
 */
package com.bytedance.awemeopen.export.api.impression

import android.view.View

class EmptyImpressionCallback : ImpressionCallback {
    override fun onImpressionStart() {
    }

    /**
     * Returns the parent itself rather than a child view.
     */
    override fun getImpressionView(parent: View): View {
        return parent
    }

    override fun onImpression(
        impressionView: View,
        aoImpressionItemModel: ImpressionItemModel,
        scene: String
    ) {
    }

    override fun onImpressionEnd() {
    }

    override fun onImpressionReset() {
    }
}
