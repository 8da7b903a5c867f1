package com.evsaria.android.m_lynx.init

/**
 * Tells TTLynx whether loaded templates may be cached: always, except while a developer forces the Lynx feed-ad
 * templates (then each load fetches the template again so edits show at once).
 */
internal class CacheControllerImpl : com.bytedance.sdk.ttlynx.api.a.a {
    override fun a(): Boolean = !LynxInitializer.isForceLynxFeedAd()
}
