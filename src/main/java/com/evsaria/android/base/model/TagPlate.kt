/*
 * TagPlate carries an id and a name that Gson reads from "id" and "module_name", plus a mutable
 * isSelected flag. It can be passed around as a Parcelable or as a Serializable. A parcel is
 * written by writeToParcel and read back through the Parcel constructor, which TagPlateCreator
 * calls. Each overridden method except describeContents first asks PatchProxy and returns the
 * patched result whenever isSupported is true.
 */
package com.evsaria.android.base.model

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TagPlate(@SerializedName("id")
                    val id :Long,
                    @SerializedName("module_name")
                    val name :String,
                    var isSelected: Int = 0) : Parcelable,Serializable{
    companion object {
        // Hook through which the hotfix framework can redirect this class's methods
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Kept as a static field so the Parcelable machinery can find CREATOR on TagPlate.
         */
        @JvmField
        val CREATOR = TagPlateCreator()
    }

    /**
     * Reads in the order writeToParcel writes: a long, then a string, then an int. A null string
     * becomes an empty name.
     */
    constructor(parcel: Parcel) : this(
    parcel.readLong(),
    parcel.readString() ?: "",
    parcel.readInt()) {
    }

    override fun writeToParcel(dest : Parcel, flags : Int) {
        if (PatchProxy.proxy(arrayOf(dest, flags), this, changeQuickRedirect, false, 10186).isSupported) return

        dest.run {
            writeLong(id)
            writeString(name)
            writeInt(isSelected)
        }
    }

    override fun describeContents() = 0

    override fun equals(other : Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 10184)
        if (proxy.isSupported) return proxy.result as Boolean
        if (this === other) return true
        if (other !is TagPlate) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (isSelected != other.isSelected) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10183)
        if (proxy.isSupported) return proxy.result as Int
        // isSelected is part of the hash, so changing it while the instance is inside a hash set
        // or map leaves it in the wrong bucket. Example: id 1, name "" and isSelected 0 give
        // 31*1+0 = 31, then 31*31+0 = 961.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isSelected
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10185)
        if (proxy.isSupported) return proxy.result as String
        return "TagPlate(id=$id, name=$name, isSelected=$isSelected)"
    }
}
