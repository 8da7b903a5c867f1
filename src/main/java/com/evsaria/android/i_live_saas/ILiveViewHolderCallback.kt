/*
 * Callbacks a holder receives for load outcome, dynamic components, room entry, event logging and
 * dislike clicks.
 */
package com.evsaria.android.i_live_saas

interface ILiveViewHolderCallback {
    fun onLoadSuccess()
    fun onLoadFailed()
    fun onDynamicComponents()
    fun enterRoom()
    fun onEventLog(label: String, tag: String, refer: String)
    fun onClickDislike()
}
