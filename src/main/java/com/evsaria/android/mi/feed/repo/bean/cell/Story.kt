/*
 * One story entry with its ids, display text, effect type and jump schema, mapped by Gson.
 * notifyDataChanged pushes a toggled StoryChangedBean through dataChangedObserver, so observers
 * see a new value on each call even when nothing else in the bean differs.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import androidx.lifecycle.MutableLiveData

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel

class Story {
    companion object{
        /**
         * Values for effectType; any other integer from the JSON is stored as it is.
         */
        const val EFFECT_TYPE_NONE = 0 //无显示，默认值
        const val EFFECT_TYPE_ANIM = 1 //动画
        const val EFFECT_TYPE_RED_DOT = 2 //打点
        const val EFFECT_TYPE_UPDATE_LABEL = 3 //飘词（xx分钟前更新到xx话）
        const val EFFECT_TYPE_HASH_TAG_MANAGE = 4 //入口承载话题管理卡片

        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
    @SerializedName("story_id")
    var id: String = ""

    @SerializedName("room_id")
    var roomId: Long = 0L

    /**
     * -1 stays when the JSON has no type key, since Gson uses the no-arg constructor and keeps the
     * initial values.
     */
    @SerializedName("type")
    var type: Int = -1
    //UI related
    @SerializedName("icon")
    var image: ImageModel? = null
    @SerializedName("name")
    var name: String = ""
    @SerializedName("key_word")
    var desc: String = ""
    @SerializedName("label_text")
    var label: String = ""
    @SerializedName("effect")
    var effectType: Int = EFFECT_TYPE_NONE

    @SerializedName("schema")
    var schema: String = ""
    @SerializedName("schema_log_name")
    var logExtraName: String = ""
    @SerializedName("open_id")
    var openId: String = ""

    /**
     * 该数据变更通知
     */
    @SerializedName("__local_data_changed_observer")
    val dataChangedObserver: MutableLiveData<StoryChangedBean> = MutableLiveData()

    fun notifyDataChanged(listId: String?) {
        if(changeQuickRedirect != null){
            val patch = PatchProxy.proxy(arrayOf<Any?>(listId), this, changeQuickRedirect, false, 18775)
            if (patch.isSupported) {
                return
            }
        }

        // The same bean instance is reused and flipped: the first call turns false into true, the
        // next turns true into false, so each post differs from the last; setValue must run on the
        // main thread.
        var bean = dataChangedObserver.value
        if (bean == null) {
            bean = StoryChangedBean()
        }
        bean.currentValue = bean.currentValue.not()
        bean.originalListId = listId
        dataChangedObserver.value = bean
    }

}
