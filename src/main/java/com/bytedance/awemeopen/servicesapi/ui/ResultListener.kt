package com.bytedance.awemeopen.servicesapi.ui

/** Receives the result (or the failure) of an AnimationTask; ignores it unless overridden. */
open class ResultListener<T> {
    open fun onResult(result: T) {}
}
