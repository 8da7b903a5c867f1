// Stand-in for the photo editor engine's event helper (com.ss.android.photoeditor.hitpoint.HitPointHelper):
// keeps the app's statistics provider and the few per-edit marks the editor's views set.
package com.ss.android.photoeditor.hitpoint

import org.json.JSONObject

class HitPointHelper {
    interface StatisticsProvider {
        fun sendStartEditEvent(value: JSONObject?)
        fun sendPicEditCropEvent(value: JSONObject?)
        fun sendPicEditDrawEvent(value: JSONObject?)
        fun sendPicEditTextEvent(value: JSONObject?)
        fun sendPicEditMosaicEvent(value: JSONObject?)
        fun sendPicEditTextSizeEvent(value: JSONObject?)
        fun sendPicEditDrawColorEvent(value: JSONObject?)
        fun sendPicEditTextBoxCreateEvent(value: JSONObject?)
        fun sendPicEditMosaicTypeEvent(value: JSONObject?)
        fun sendPicEditWithDrawClickEvent(value: JSONObject?)
        fun onTabClick(tabId: Int)
        fun onEditFinish(tabIds: List<Int>)
    }

    companion object {
        private var statisticsProvider: StatisticsProvider? = null

        @JvmStatic
        fun setStatisticsProvider(provider: StatisticsProvider?) {
            statisticsProvider = provider
        }

        @JvmStatic
        fun getStatisticsProvider(): StatisticsProvider? = statisticsProvider
        private val textColorIds = LinkedHashSet<Int>()
        private var picEditTextSize = false

        @JvmStatic
        fun addTextColorId(id: Int) {
            textColorIds.add(id)
        }

        @JvmStatic
        fun setPicEditTextSize(changed: Boolean) {
            picEditTextSize = changed
        }
    }
}
