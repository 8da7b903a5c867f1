package com.ss.android.ad.splashapi.utils

/**
 * Returns the receiver, or `o` if the receiver is null.
 */
fun <T> T?.opt(o: T?): T? {
    return if (this == null) {
        o
    } else {
        this
    }
}

/**
 * Infix form of opt: a orElse b yields null only if both are null.
 */
infix fun <T> T?.orElse(o: T?): T? {
    return if (this == null) o else this
}
