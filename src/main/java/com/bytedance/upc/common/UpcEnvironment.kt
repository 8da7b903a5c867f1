/*
 * Declares the bus service that is initialized once with a context and a UpcConfig, then hands
 * both back.
 */
package com.bytedance.upc.common

import android.content.Context
import com.bytedance.upc.UpcConfig
import com.ss.android.ug.bus.IUgBusService

interface UpcEnvironment : IUgBusService {
    fun initialize(context: Context, configuration: UpcConfig)

    fun getContext(): Context

    fun getConfiguration(): UpcConfig
}
