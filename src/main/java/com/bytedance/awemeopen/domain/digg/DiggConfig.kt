/*
 * Holds a Context and callbacks for a digg flow: userHolder supplies a string, tokenSource hands a
 * consumer an AuthInfo or null, and optional hooks receive strings or a Response2 error.
 */
package com.bytedance.awemeopen.domain.digg

import android.content.Context
import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.domain.base.Response2

class DiggConfig(val context: Context) {
    /**
     * Reading either lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userHolder: () -> String
    lateinit var tokenSource: ((AuthInfo?) -> Unit) -> Unit

    var onMessage: ((String) -> Unit)? = null

    var onLogId: ((String) -> Unit)? = null

    var onAwemeId: ((String) -> Unit)? = null

    var onError: ((Response2) -> Unit)? = null

    var onDiggType: ((String) -> Unit)? = null

    var onCommentId: ((String) -> Unit)? = null
}
