package com.bytedance.awemeopen.servicesapi.ui

/** An animation loading in the background; the add calls return the task for chaining. */
interface AnimationTask {
    fun addSuccessListener(listener: ResultListener<AnimationBounds>): AnimationTask
    fun removeSuccessListener(listener: ResultListener<AnimationBounds>): AnimationTask
    fun addFailureListener(listener: ResultListener<Throwable>): AnimationTask
    fun removeFailureListener(listener: ResultListener<Throwable>): AnimationTask
}
