/*
 * Adds an optional completion callback on top of the request callback set.
 */
package com.bytedance.awemeopen.domain.base

open class CompletionCallbacks : RequestCallbacks(){
    var onComplete: (() -> Unit)? = null
}
