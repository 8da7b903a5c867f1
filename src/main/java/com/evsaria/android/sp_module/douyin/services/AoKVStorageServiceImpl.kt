/*
 * Backs the Aweme Open key-value storage service with this app's SharedPreferences, looked up by
 * name through SharedPreferencesUtil2, unless PatchProxy's redirect supplies the instance.
 */
package com.evsaria.android.sp_module.douyin.services

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.awemeopen.servicesapi.storage.AoKVStorageService
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.utils.storage.SharedPreferencesUtil2

@BdpServiceImpl(services = [AoKVStorageService::class])
class AoKVStorageServiceImpl : AoKVStorageService {

    companion object {
        // Hotfix redirect hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getKVStorage(context: Context?, name: String?): SharedPreferences {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, name), this, changeQuickRedirect, false, 20835)
        if (result.isSupported) {
            return result.result as SharedPreferences
        }
        // Only name selects the preferences here, passed through exactly as received and possibly
        // null. The context is not used by this fallback.
        return SharedPreferencesUtil2.getPrefs(name)
    }
}
