// Stand-in for the ad security SDK's API (com.bytedance.android.ad.security.api.adlp): the on-device AI check service
// (Pitaya, not rebuilt; nothing implements it, so image scanning never starts).
package com.bytedance.android.ad.security.api.adlp

interface IAdMobileAISecService {
    fun isPitayaEnvReady(): Boolean
}
