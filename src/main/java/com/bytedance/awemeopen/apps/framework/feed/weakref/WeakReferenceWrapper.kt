package com.bytedance.awemeopen.apps.framework.feed.weakref

import java.lang.ref.WeakReference

/**
 * Hands a listener to code that may outlive the page (the host's ad unlock page) without keeping
 * the page alive: the returned holder refers to the listener weakly.
 */
object WeakReferenceWrapper {
    @JvmStatic
    fun <T> wrap(target: T): WeakReference<T> = WeakReference(target)
}
