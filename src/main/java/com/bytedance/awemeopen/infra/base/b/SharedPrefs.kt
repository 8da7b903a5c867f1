/*
 * Opens a named key-value store through the AoKVStorageService that BdpManager provides, returned
 * as a SharedPreferences.
 */
package com.bytedance.awemeopen.infra.base.b

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.servicesapi.storage.AoKVStorageService
import com.bytedance.bdp.bdpbase.manager.BdpManager
import kotlin.jvm.JvmStatic

object SharedPrefs {

    /**
     * Context defaults to the application, so Kotlin callers can pass only the name.
     */
    @JvmStatic
    fun getPreferences(context: Context = ApplicationHolder.application, name: String) : SharedPreferences =
        BdpManager.getInst().getService(AoKVStorageService::class.java).getKVStorage(context, name)
}
