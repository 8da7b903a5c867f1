/*
 * Keeps a registry from part ids to views so ad layouts can register and look up sub-views such as
 * the image, video, action button and footer. The ids are generated once in the companion from the
 * shared id generator and serve as keys into the registry.
 */
package com.evsaria.android.superb.m_ad.util

import android.util.SparseArray
import android.view.View
import com.evsaria.android.superb.m_ad.interfaces.AdPartViewHost

class AdPartViewHolder : AdPartViewHost {

    /**
     * Each part id holds at most one view, and setting the same id again replaces the earlier
     * view.
     */
    private val partViews = SparseArray<View>()

    companion object {

        val partImageId = AdPartViewHost.idGenerator.generateId("PART_IMAGE")
        @get:JvmName("videoIdValue")
        val videoId = AdPartViewHost.idGenerator.generateId("PART_VIDEO")
        private val partActionBtnId = AdPartViewHost.idGenerator.generateId("PART_ACTION_BTN")
        @get:JvmName("footerIdValue")
        val footerId = AdPartViewHost.idGenerator.generateId("PART_FOOTER")

        fun getImageId(): Int = partImageId

        fun getFooterId(): Int = footerId
    }

    override fun setPartView(partId: Int, view: View?) {
        // A null view unregisters the part
        if (view != null) {
            partViews.put(partId, view)
        } else {
            partViews.delete(partId)
        }
    }

    override fun getPartView(partId: Int): View? {
        // Ids that were never set or were cleared return null.
        return partViews.get(partId, null)
    }

}
