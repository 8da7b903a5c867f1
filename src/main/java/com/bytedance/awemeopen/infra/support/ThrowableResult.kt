/*
 * Holds either a success value or a Throwable in one field, and marks failure by wrapping the
 * Throwable in a private ThrowableFailure. map passes failures through unchanged. getOrThrow
 * rethrows the stored Throwable, or otherwise returns the value cast to T.
 */
package com.bytedance.awemeopen.infra.support

class ThrowableResult<T>(
    val value: Any?
) {
    companion object {
        fun <T> success(value: T): ThrowableResult<T> = ThrowableResult(value)

        fun <T> failure(exception: Throwable): ThrowableResult<T> =
            ThrowableResult(ThrowableFailure(exception))
    }

    private val successLazy = lazy(LazyThreadSafetyMode.NONE) { value !is ThrowableFailure }
    val isSuccess by successLazy
    private val failLazy = lazy(LazyThreadSafetyMode.NONE) { value is ThrowableFailure }
    /**
     * isFail is private, so outside code can only check isSuccess.
     */
    private val isFail by failLazy


    inline fun <R> map(transform: (T) -> R): ThrowableResult<R> = if (isSuccess) {
        success(transform(value as T))
    } else {
        ThrowableResult(value)
    }

    @Throws(Throwable::class)
    fun throwIfFailure() {
        // Rethrows the original Throwable as it is, without wrapping it.
        if (value is ThrowableFailure) throw value.exception
    }

    @Throws(Throwable::class)
    fun getOrThrow(): T {
        throwIfFailure()
        return value as T
    }

    private class ThrowableFailure(
        val exception: Throwable
    ) {
        override fun equals(other: Any?): Boolean =
            other is ThrowableFailure && exception == other.exception

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"
    }
}
