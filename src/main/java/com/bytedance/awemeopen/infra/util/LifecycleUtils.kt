/*
 * Adds and removes NonStickObserver wrappers on a Lifecycle.
 */
package com.bytedance.awemeopen.infra.util

import androidx.lifecycle.Lifecycle

fun Lifecycle.addNonStickObserver(observer: NonStickObserver) {
    // Muted while addObserver replays catch-up events synchronously.
    observer.active = false
    addObserver(observer.observer)
    observer.active = true
}

fun Lifecycle.removeNonStickObserver(observer: NonStickObserver) {
    removeObserver(observer.observer)
}
