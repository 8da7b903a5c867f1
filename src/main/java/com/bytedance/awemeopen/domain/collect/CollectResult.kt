/*
 * Holds the reply to a collect action; isCollect stores nothing itself, so toString prints the
 * errNo value twice.
 */
package com.bytedance.awemeopen.domain.collect

import com.bytedance.awemeopen.bizmodels.base.BaseResponse

class CollectResult : BaseResponse() {

    // Taken from errNo whenever it is read
    val isCollect get() = errNo

    override fun toString(): String {
        return "CollectResult{" +
                "isCollect=" + isCollect +
                ", errNo=" + errNo +
                ", errTips='" + errTips +
                '\''.toString() +
                '}'.toString()
    }
}
