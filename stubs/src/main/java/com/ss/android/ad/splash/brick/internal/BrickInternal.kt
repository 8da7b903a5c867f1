// Stand-in for the splash SDK's brick DSL internals (com.ss.android.ad.splash.brick.internal.BrickInternal).
package com.ss.android.ad.splash.brick.internal

/** Getter of the brick DSL's write-only properties (their getters are errors to call). */
object BrickInternal {
    fun <T> internalGetter(): T = throw UnsupportedOperationException("brick properties are write-only")
}
