/*
 * Holds either a success value or an integer error code in one field, and tells them apart by
 * whether the field is a private CodeFailure wrapper. map, onSuccess and onFailure branch on that
 * check and return results, so calls can be chained. A failure passes through map unchanged apart
 * from its type parameter.
 */
package com.bytedance.awemeopen.infra.support

class CodeResult<T>(val value: Any?) {
    
    companion object {
        fun <T> success(value: T): CodeResult<T> = CodeResult(value)

        fun <T> failure(errorCode: Int): CodeResult<T> = CodeResult(CodeFailure(errorCode))
        fun <T> fail(errorCode: Int): CodeResult<T> = failure(errorCode)
    }

    /**
     * A null success value still counts as success, since only a CodeFailure marks failure.
     */
    private val successLazy = lazy(LazyThreadSafetyMode.NONE) { value !is CodeFailure }
    val isSuccess get() = successLazy.value
    private val failLazy = lazy(LazyThreadSafetyMode.NONE) { value is CodeFailure }
    val isFail get() = failLazy.value

    inline fun <R> map(transform: (value: T) -> R): CodeResult<R> = if (isSuccess) {
        success(transform(value as T))
    } else {
        // Reuses the same CodeFailure under the new type parameter, so the error code survives the
        // map.
        CodeResult(value)
    }

    fun onFailure(action: (errorCode: Int) -> Unit): CodeResult<T> {
        if (value is CodeFailure) {
            action.invoke(value.errorCode)
        }
        return this
    }

    inline fun onSuccess(action: (value: T) -> Unit): CodeResult<T> {
        if (isSuccess) {
            action.invoke(value as T)
        }
        return this
    }

    private class CodeFailure(
        val errorCode: Int
    ) {
        override fun equals(other: Any?): Boolean =
            other is CodeFailure && errorCode == other.errorCode

        override fun hashCode(): Int = errorCode.hashCode()

        override fun toString(): String = "Failure($errorCode)"
    }
}
