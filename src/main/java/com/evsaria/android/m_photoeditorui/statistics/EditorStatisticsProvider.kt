/*
 * Feeds the editor's statistics hooks into app log events, adding a shared map of extras to each
 * event it posts. Tab clicks post one event naming the tab, and finishing an edit posts one event
 * with a "1" or "0" flag per tool. Tab IDs 1 to 4 are used both in tabNames and in onEditFinish.
 */
package com.evsaria.android.m_photoeditorui.statistics

import android.util.SparseArray
import com.ss.android.photoeditor.hitpoint.HitPointHelper
import com.evsaria.android.business_utils.applog.AppLogEvent
import org.json.JSONObject

internal object EditorStatisticsProvider : HitPointHelper.StatisticsProvider {
    /**
     * getCommonExtras returns this same map, so entries a caller puts in it appear in every later
     * event.
     */
    private var commonExtras: HashMap<String, Any> = hashMapOf()
    private var tabNames = SparseArray<String>().apply {
        put(1, "word")
        put(4, "mosaic")
        put(3, "paint")
        put(2, "cut")
    }

    fun getCommonExtras(): HashMap<String, Any> {
        return commonExtras
    }

    override fun sendStartEditEvent(value: JSONObject?) {

    }

    override fun sendPicEditCropEvent(value: JSONObject?) {

    }

    override fun sendPicEditDrawEvent(value: JSONObject?) {

    }

    override fun sendPicEditTextEvent(value: JSONObject?) {

    }

    override fun sendPicEditMosaicEvent(value: JSONObject?) {

    }

    override fun sendPicEditTextSizeEvent(value: JSONObject?) {

    }

    override fun sendPicEditDrawColorEvent(value: JSONObject?) {

    }

    override fun sendPicEditTextBoxCreateEvent(value: JSONObject?) {

    }

    override fun sendPicEditMosaicTypeEvent(value: JSONObject?) {

    }

    override fun sendPicEditWithDrawClickEvent(value: JSONObject?) {

    }

    override fun onTabClick(tabId: Int) {
        // A tab ID missing from tabNames gives null as the type value.
        AppLogEvent.Builder.obtain("editor_click")
                .setExtras(commonExtras)
                .setExtra("type", tabNames[tabId])
                .postEvent()
    }

    /**
     * Each flag becomes "1" if its ID appears at least once, so [3, 3, 2] marks paint and cut;
     * unknown IDs are ignored and an empty list sends all "0".
     */
    override fun onEditFinish(tabIds: List<Int>) {
        var hasPaint = "0"
        var hasCut = "0"
        var hasWord = "0"
        var hasMosaic = "0"

        for (tabId in tabIds) {
            when (tabId) {
                1 -> hasWord = "1"
                4 -> hasMosaic = "1"
                3 -> hasPaint = "1"
                2 -> hasCut = "1"
            }
        }

        AppLogEvent.Builder.obtain("pic_editor_finish")
                .setExtras(commonExtras)
                .setExtra("is_use_paint", hasPaint)
                .setExtra("is_use_cut", hasCut)
                .setExtra("is_use_word", hasWord)
                .setExtra("is_use_mosaic", hasMosaic)
                .postEvent()
    }
}
