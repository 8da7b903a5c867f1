package com.evsaria.android.superb.m_ad.util

import android.util.SparseArray
import android.view.View
import com.evsaria.android.superb.m_ad.interfaces.AdPartViewHost

class AdPartViewHolder : AdPartViewHost {

    private val partViews = SparseArray<View>()

    companion object {

        val partImageId = AdPartViewHost.DEFAULT_INSTANCE.partId.getPartId("PART_IMAGE")
        val partVideoId = AdPartViewHost.DEFAULT_INSTANCE.partId.getPartId("PART_VIDEO")
        private val partActionBtnId = AdPartViewHost.DEFAULT_INSTANCE.partId.getPartId("PART_ACTION_BTN")
        val partFooterId = AdPartViewHost.DEFAULT_INSTANCE.partId.getPartId("PART_FOOTER")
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
        return partViews.get(partId, null)
    }

}
