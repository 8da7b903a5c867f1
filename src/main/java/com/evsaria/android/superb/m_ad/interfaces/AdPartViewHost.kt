/*
 * Maps integer ids to optional views. The companion holds one TypeIdGenerator labelled "PartView",
 * shared by every implementer.
 */
package com.evsaria.android.superb.m_ad.interfaces

import android.view.View
import com.evsaria.android.mi.feed.repo.utils.TypeIdGenerator

interface AdPartViewHost {
    fun setPartView(id: Int, view: View?)
    fun getPartView(id: Int): View?

    companion object {
        val idGenerator = TypeIdGenerator("PartView")
    }
}
