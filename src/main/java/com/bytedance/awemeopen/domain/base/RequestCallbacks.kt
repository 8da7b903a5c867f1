/*
 * Holds optional response, error and finish lambdas; bodyProvider throws if read before it is
 * assigned.
 */
package com.bytedance.awemeopen.domain.base

open class RequestCallbacks {
    open var onResponse: ((Response2) -> Unit)? = null
    var onError: ((Exception) -> Unit)? = null
    open var onFinish: (() -> Unit)? = null
   open lateinit var  bodyProvider:(() -> String)

}
