package com.bytedance.awemeopen.infra.base.net

/** One network call of the SDK: run it (blocking), read its request, or cancel it. */
interface IAoNetCall {
    fun execute(): AoNetResponse

    fun getRequest(): AoNetRequest

    fun cancel()
}
