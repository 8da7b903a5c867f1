/*
 * Story strip data: a title, a list of Story entries, a show mode and a request id, built from
 * JSON through fromJSON. notifyDataChanged flips a shared StoryChangedBean and reposts it on
 * dataChangedObserver to signal list changes.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import androidx.lifecycle.MutableLiveData

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.utils.gson.GsonCache

import org.json.JSONObject

class StoryInfo {

    companion object{
        /**
         * Values for showType; the pull-show mode is the default when the key is missing.
         */
        const val SHOW_TYPE_PULL_SHOW = 0 //下拉刷新时出现后隐藏
        const val SHOW_TYPE_RESIDENT = 1 //常驻
        fun fromJSON(jsonObject: JSONObject?): StoryInfo? {
            if(changeQuickRedirect != null){
                val patch =  PatchProxy.proxy(arrayOf<Any?>(jsonObject), this, changeQuickRedirect, false, 18776)
                if (patch.isSupported) {
                    return patch.result as StoryInfo?
                }
            }
            // A null object and any parse exception both give null, so callers cannot tell them
            // apart; the JSONObject is turned back into text for Gson.
            if (jsonObject != null) {
                try {
                    return GsonCache.inst().gson.fromJson(jsonObject.toString(), StoryInfo::class.java)
                } catch (e: Exception) {
                }
            }
            return null
        }

        @JvmField
        var changeQuickRedirect : com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
    @SerializedName("title")
    var storyTitle: String? = null

    //story_list可以为空，容错处理
    @SerializedName("story_list")
    var storyList: ArrayList<Story>? = null

    //show_type == 0 下拉刷新显示; show_type == 1 常驻
    @SerializedName("show_type")
    var showType: Int = SHOW_TYPE_PULL_SHOW
    
    @SerializedName("request_id")
    var requestId: String = ""
        set(value) {
            // If the redirect handles this, the assignment is dropped and requestId keeps its old
            // value; Gson writes the field directly and never runs this setter.
            if(changeQuickRedirect != null){
                val patch = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18778)
                if (patch.isSupported) {
                    return
                }
            }

            field = value
        }
    /**
     * 该数据变更通知
     */
    @SerializedName("__local_story_list_changed_observer")
    val dataChangedObserver: MutableLiveData<StoryChangedBean> = MutableLiveData()

    fun notifyDataChanged(listId: String) {
        if(changeQuickRedirect != null){
            val patch = PatchProxy.proxy(arrayOf<Any?>(listId), this, changeQuickRedirect, false, 18777)
            if (patch.isSupported) {
                return
            }
        }

        (dataChangedObserver.value ?: StoryChangedBean()).let {
            it.currentValue = it.currentValue.not()
            it.originalListId = listId
            dataChangedObserver.value = it
        }
    }

}
