package com.evsaria.android.i_sharecontroller

/**
 * share状态回调
 */
interface ShareStateListener {

    /**
     * 分享开始
     */
    fun onShareStart()

    /**
     * 分享成功
     */
    fun onShareSuccess()

    /**
     * 分享失败
     */
    fun onShareFailed()

}
