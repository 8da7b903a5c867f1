/*
 * A service the host implements to hand the SDK its SharedPreferences stores, chosen by name.
 */
package com.bytedance.awemeopen.servicesapi.storage

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

/** Key-value stores of the host, by name. */
@BdpService(category = "存储", desc = "宿主提供的KV存储", title = "KV存储服务")
interface AoKVStorageService : IBdpService {
    /**
     * The return type is non-null, so callers use the result directly. The context and the name
     * may both be null.
     */
    fun getKVStorage(context: Context?, name: String?): SharedPreferences
}
