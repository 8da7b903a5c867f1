/*
 * Callbacks for one dislike request: tokenSource must be set before use and passes a token to its
 * callback; the others are optional.
 */
package com.bytedance.awemeopen.domain.dislike

import com.bytedance.awemeopen.domain.base.Response2

class DislikeConfig {
    lateinit var tokenSource: ((String?) -> Unit) -> Unit

    var onSuccess: (() -> Unit)? = null
    var onFailure: ((error: Exception?) -> Unit)? = null
    var onNoNetwork : (() -> Unit)? = null
    var onContinuable: ((Response2) -> Unit)? = null
}
