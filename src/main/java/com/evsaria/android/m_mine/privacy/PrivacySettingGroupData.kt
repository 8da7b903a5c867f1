/*
 * Gson-serializable privacy setting group: a name plus an item list created lazily. addItem
 * creates the list on its first call and ignores null items. isEmpty returns false when items is
 * null.
 */
package com.evsaria.android.m_mine.privacy

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class PrivacySettingGroupData:Serializable {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("items")
    var items: ArrayList<PrivacySettingMetaData>? = null

    fun addItem(item: PrivacySettingMetaData?){
        if(items == null){
            items = ArrayList()
        }
        item?.let {
            items?.add(item)
        }
    }

    fun isEmpty():Boolean{
        return items?.isEmpty() == true
    }
}
