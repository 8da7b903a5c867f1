/*
 * Supplies the host-side services the SDK looks up, with fixed test values. TestHostService hands
 * out Robolectric's application and counts init calls, so a test can check that the SDK starts
 * only once. TestKVStorageService maps each named store to the application's shared preferences
 * under a host_ prefix.
 */
package com.bytedance.awemeopen.awemesdk

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.storage.AoKVStorageService
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import org.robolectric.RuntimeEnvironment

/** The host side as a test app provides it (registered in src/test/resources/META-INF/services). */
@BdpServiceImpl(services = [AoHostService::class], priority = 1)
class TestHostService : AoHostService {
    /**
     * Counts init calls; AosStartTest expects 1 after two Aos.init calls.
     */
    var inits = 0
    override fun getHostApplication(): Application = RuntimeEnvironment.getApplication()
    override fun init() { inits++ }
    override fun release() {}
    override fun isDebugMode() = false
    override fun getHostAid() = "7001"
    override fun getHostChannel() = "test_channel"
    override fun getDeviceId() = "device-1"
    override fun getHostName() = "2.3.0"
    override fun getHostVersionCode() = 230
    override fun getHostBuildNumber() = 2301
    override fun getHostLanguage() = "zh"
    override fun getHostRegion() = "CN"
    override fun getNetworkService() = null
    override fun createHostSession(context: Context, params: Bundle) = null
    override fun createProfileProvider(context: Context, params: Bundle) = null
    override fun getHostType() = AoHostService.HostType.TOC
}

@BdpServiceImpl(services = [AoKVStorageService::class])
class TestKVStorageService : AoKVStorageService {
    /**
     * Worked example: the name aos_sp opens the shared preferences host_aos_sp, and a null name
     * gives host_null. A null context throws at the !! operator.
     */
    override fun getKVStorage(context: Context?, name: String?) =
        context!!.getSharedPreferences("host_$name", Context.MODE_PRIVATE)
}
