/*
 * Holds the inputs and callbacks that a follow or unfollow call reads: the current user id, an
 * asynchronous token supplier, optional request extras and result hooks.
 */
package com.bytedance.awemeopen.domain.follow

import com.bytedance.awemeopen.domain.base.Response2

class FollowConfig {
    lateinit var userHolder: () -> String
    lateinit var tokenSource: ((String?) -> Unit) -> Unit
    var serverRecord: FollowExtraParams? = null
    var onNetworkError: ((String) -> Unit)? = null
    var onContinue: ((Response2) -> Unit)? = null
    var onSuccess: ((String) -> Unit)? = null
    var onFailure: ((String, Int) -> Unit)? = null
}
