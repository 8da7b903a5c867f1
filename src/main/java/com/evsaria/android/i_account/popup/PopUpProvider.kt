/*
 * Supplies the host Activity, fetches PopUpInfo per user and eid, and dismisses by eid.
 */
package com.evsaria.android.i_account.popup

import android.app.Activity

import com.evsaria.android.base.bean.PopUpInfo

interface PopUpProvider {
    fun getActivity(): Activity
    fun queryPopUpInfo(userId: Int, eid: Long): PopUpInfo
    fun dismissPopUp(eid: Long)
}
