/*
 * Holds the optional outcome callbacks and the token source used by one MixRepository.collectMix
 * call.
 */
package com.bytedance.awemeopen.domain.mix

import android.content.Context
import com.bytedance.awemeopen.domain.base.Response2

class MixRequestConfig(
    val context: Context
) {

    var onSuccess: ((String) -> Unit)? = null
    var onContinuable: ((Response2) -> Unit)? = null
    var onFailure: ((String) -> Unit)? = null
    var onUnavailable: ((String) -> Unit)? = null

    /**
     * Must be assigned before collectMix runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tokenSource: ((String?) -> Unit) -> Unit

}
