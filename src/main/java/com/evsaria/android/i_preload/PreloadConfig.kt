/*
 * Holds 25 read-only preload settings (13 Ints, 11 Strings, one Boolean) in a data class whose own
 * equals, hashCode and toString replace the generated ones, while copy and componentN stay
 * generated. Each of the three first hands the call to PatchProxy with the shared patchRedirect.
 * If the returned result is non-null and supported, its value is returned as is; otherwise the
 * method computes the usual property-by-property answer in declaration order. Keep all three in
 * step when adding or removing a property.
 */
package com.evsaria.android.i_preload

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class PreloadConfig(
        val maxCacheSize: Int,
        val preloadSize: Int,
        val dataLoaderRWTimeout: Int,
        val dataLoaderOpenTimeout: Int,
        val dataLoaderRetryCount: Int,
        val isCloseFileCache: Int,
        val loaderType: Int,
        val maxIpCount: Int,
        val enableIpBucket: Int,
        val errorStateTrustTime: Int,
        val heartBeatInterval: Int,
        val dnsBackupUrl: String,
        val dnsBackupIP: String,
        val ourHttpDNSDomain: String,
        val useNativeMDL: Boolean,
        val needLoadP2P: Int,
        val mdlExtensionOpts: String,
        val vdpABTestId: String,
        val vdpABGroupId: String,
        val ioManagerEnable: Int,
        val ioUA1: String,
        val ioUA2: String,
        val ioUA3: String,
        val ioSplitJson: String,
        val ioSafeLevelJson: String,
){
    companion object{
        @JvmField
        var patchRedirect: ChangeQuickRedirect?=null
    }
    /**
     * Folds all 25 properties with the 31-multiplier scheme in the same order equals compares
     * them, so equal configs hash alike on the unpatched path. Example: maxCacheSize 2 and
     * preloadSize 3 give 31*2+3 = 65 after the second step. Int arithmetic wraps on overflow
     * without error.
     */
    override fun hashCode(): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 11890)
        if (result?.isSupported == true) {
            // A supported patch result must hold an Int, or this cast throws ClassCastException.
            return result.result as Int
        } else {
            // This local var shadows the proxy result, which is no longer needed here.
            var result = maxCacheSize
            result = 31 * result + preloadSize
            result = 31 * result + dataLoaderRWTimeout
            result = 31 * result + dataLoaderOpenTimeout
            result = 31 * result + dataLoaderRetryCount
            result = 31 * result + isCloseFileCache
            result = 31 * result + loaderType
            result = 31 * result + maxIpCount
            result = 31 * result + enableIpBucket
            result = 31 * result + errorStateTrustTime
            result = 31 * result + heartBeatInterval
            result = 31 * result + dnsBackupUrl.hashCode()
            result = 31 * result + dnsBackupIP.hashCode()
            result = 31 * result + ourHttpDNSDomain.hashCode()
            // The Boolean adds 1 for true and 0 for false.
            result = 31 * result + if (useNativeMDL) 1 else 0
            result = 31 * result + needLoadP2P
            result = 31 * result + mdlExtensionOpts.hashCode()
            result = 31 * result + vdpABTestId.hashCode()
            result = 31 * result + vdpABGroupId.hashCode()
            result = 31 * result + ioManagerEnable
            result = 31 * result + ioUA1.hashCode()
            result = 31 * result + ioUA2.hashCode()
            result = 31 * result + ioUA3.hashCode()
            result = 31 * result + ioSplitJson.hashCode()
            result = 31 * result + ioSafeLevelJson.hashCode()
            return result
        }
    }
    /**
     * Returns true at once for the same instance and false for null or any non-PreloadConfig. It
     * then checks properties in declaration order and stops at the first difference; String
     * properties compare by content through Kotlin's != operator.
     */
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 11891)
        if (result?.isSupported == true) {
            return result.result as Boolean
        } else {
            if (this === other) return true
            if (other !is PreloadConfig) return false

            if (maxCacheSize != other.maxCacheSize) return false
            if (preloadSize != other.preloadSize) return false
            if (dataLoaderRWTimeout != other.dataLoaderRWTimeout) return false
            if (dataLoaderOpenTimeout != other.dataLoaderOpenTimeout) return false
            if (dataLoaderRetryCount != other.dataLoaderRetryCount) return false
            if (isCloseFileCache != other.isCloseFileCache) return false
            if (loaderType != other.loaderType) return false
            if (maxIpCount != other.maxIpCount) return false
            if (enableIpBucket != other.enableIpBucket) return false
            if (errorStateTrustTime != other.errorStateTrustTime) return false
            if (heartBeatInterval != other.heartBeatInterval) return false
            if (dnsBackupUrl != other.dnsBackupUrl) return false
            if (dnsBackupIP != other.dnsBackupIP) return false
            if (ourHttpDNSDomain != other.ourHttpDNSDomain) return false
            if (useNativeMDL != other.useNativeMDL) return false
            if (needLoadP2P != other.needLoadP2P) return false
            if (mdlExtensionOpts != other.mdlExtensionOpts) return false
            if (vdpABTestId != other.vdpABTestId) return false
            if (vdpABGroupId != other.vdpABGroupId) return false
            if (ioManagerEnable != other.ioManagerEnable) return false
            if (ioUA1 != other.ioUA1) return false
            if (ioUA2 != other.ioUA2) return false
            if (ioUA3 != other.ioUA3) return false
            if (ioSplitJson != other.ioSplitJson) return false
            if (ioSafeLevelJson != other.ioSafeLevelJson) return false

            return true
        }
    }
    /**
     * Lists every property as label=value in declaration order; a supported patch result replaces
     * this string and must be a String, or the cast throws.
     */
    override fun toString(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 11893)
        return if (result?.isSupported == true) {
            result.result as String
        } else {
            "PreloadConfig(maxCacheSize=$maxCacheSize, preloadSize=$preloadSize, dataLoaderRWTimeout=$dataLoaderRWTimeout, dataLoaderOpenTimeout=$dataLoaderOpenTimeout, dataLoaderRetryCount=$dataLoaderRetryCount, isCloseFileCache=$isCloseFileCache, loaderType=$loaderType, maxIpCount=$maxIpCount, enableIpBucket=$enableIpBucket, errorStateTrustTime=$errorStateTrustTime, HeartBeatInterval=$heartBeatInterval, dnsBackupUrl=$dnsBackupUrl, dnsBackupIP=$dnsBackupIP, ourHttpDNSDomain=$ourHttpDNSDomain, useNativeMDL=$useNativeMDL, needLoadP2P=$needLoadP2P, mdlExtensionOpts=$mdlExtensionOpts, vdpABTestId=$vdpABTestId, vdpABGroupId=$vdpABGroupId, ioManagerEnable=$ioManagerEnable, ioUA1=$ioUA1, ioUA2=$ioUA2, ioUA3=$ioUA3, ioSplitJson=$ioSplitJson, ioSafeLevelJson=$ioSafeLevelJson)"
        }
    }
}
