/*
 * Keeps an ordered list of TemplateData in which every load or set replaces the whole list with
 * one entry, appends add to the end, and both update methods merge new values into the last entry
 * only. Updates on an empty list do nothing, so a load, set or append must come first for them to
 * have any effect.
 */
package com.bytedance.sdk.ttlynx.core.debug

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lynx.tasm.TemplateData

class TemplateDataStore {

    private val templateDataList = mutableListOf<TemplateData>()

    fun loadMapData(initData: Map<String, Any>?) {
        templateDataList.clear()
        templateDataList.add(TemplateData.fromMap(initData))
    }

    fun setTemplateData(templateData: TemplateData?) {
        // A null argument leaves the current list untouched, unlike the load methods, which clear
        // the list before adding.
        if (templateData != null) {
            templateDataList.clear()
            templateDataList.add(templateData)
        }
    }

    fun loadJsonString(initData: String?) {
        templateDataList.clear()
        templateDataList.add(TemplateData.fromString(initData))
    }

    fun appendTemplateData(data: TemplateData?) {
        if (data != null) {
            templateDataList.add(data)
        }
    }

    fun updateDataFromJson(templateData: String?) {
        templateData ?: return
        // JSON that Gson cannot parse into a map is swallowed here, so the list stays as it was
        // and the caller gets no signal.
        try {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val map: Map<String, Any> = Gson().fromJson(templateData, type)
            if (templateDataList.size > 0) {
                templateDataList[templateDataList.size - 1].updateData(map)
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    fun updateDataFromMap(data: Map<String, Any>?) {
        if (templateDataList.size > 0) {
            templateDataList[templateDataList.size - 1].updateData(data)
        }
    }
}
