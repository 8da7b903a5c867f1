/*
 * Rebuilds TagPlate objects from a Parcel for TagPlate.CREATOR. createFromParcel passes the parcel
 * to TagPlate's Parcel constructor unless the hotfix proxy supplies a result.
 */
package com.evsaria.android.base.model

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TagPlateCreator : Parcelable.Creator<TagPlate> {
    companion object {
        // Hook through which the hotfix framework can redirect this class's methods
        @JvmField
        var creatorChangeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createFromParcel(source : Parcel): TagPlate {
        val patchProxyResult = PatchProxy.proxy(arrayOf(source), this, creatorChangeQuickRedirect, false, 10182)
        if (patchProxyResult.isSupported) return patchProxyResult.result as TagPlate
        return TagPlate(source)
    }

    override fun newArray(size : Int): Array<TagPlate?> {
        // Returns size empty slots, so a size of 3 gives [null, null, null].
        return arrayOfNulls<TagPlate>(size)
    }
}
