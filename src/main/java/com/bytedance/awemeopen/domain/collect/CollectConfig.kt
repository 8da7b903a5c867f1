/*
 * Bundles what CollectDomain needs for one collect or uncollect call: result and login-resume
 * callbacks, a user id supplier, a token source and the request function.
 */
package com.bytedance.awemeopen.domain.collect

import android.content.Context
import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.infra.support.CodeResult

class CollectConfig(
    val context: Context,
) {
    var continuableCallback: ((Response2) -> Unit)? = null
    var resultCallback: ((CodeResult<String>) -> Unit)? = null

    /**
     * Reading any of these lateinit functions before it is assigned throws, and CollectDomain
     * reads userHolder on every collect, uncollect and status query.
     */
    lateinit var userHolder: () -> String

    lateinit var tokenSource: ((AuthInfo?) -> Unit) -> Unit

    lateinit var collectRepo: (String, Int, String, Boolean) -> ApiResult<CollectResult>
}
