/*
 * One-callback interface for reacting when a share-panel item is tapped.
 */
package com.evsaria.android.i_sharecontroller

interface ShareAction {

    /**
     * 点击分享面板上的一个item时的行为回调
     */
    fun onShareClicked()

}
