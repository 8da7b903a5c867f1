/*
 * Callback through which the host answers with its user id, or reports a failure.
 */
package com.bytedance.awemeopen.export.api.host

import androidx.annotation.Keep

@Keep
interface IGetHostUidCallback {

    /**
     * 端上返回的user id
     */
    fun onGet(hostUid: String)

    /**
     * 端上获取userId失败
     */
    fun onGetFailed()
}
