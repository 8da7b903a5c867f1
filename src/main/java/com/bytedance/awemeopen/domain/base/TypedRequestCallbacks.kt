/*
 * Adds a callback that receives a value of the type parameter.
 */
package com.bytedance.awemeopen.domain.base

open class TypedRequestCallbacks<T> : RequestCallbacks(){
    var onValue: ((T) -> Unit)? = null
}
