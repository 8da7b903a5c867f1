package com.evsaria.android.mi.publish

import com.evsaria.android.mi.publish.bean.PublishBean

// 内容发布回调
interface PublishCallback {
    /** A publish started (fake items are shown from here); channel is the type it was registered under. */
    fun onPublishBegin(channel: Int, publishBean: PublishBean) {}

    fun onPublishSuccess(channel: Int, publishBean: PublishBean) {}

    fun onPublishError(channel: Int, publishBean: PublishBean, errorCode: Int, errorMsg: String) {}
}
