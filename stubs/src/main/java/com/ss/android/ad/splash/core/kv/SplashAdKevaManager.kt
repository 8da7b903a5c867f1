// Stand-in for the in-house splash ad SDK's Keva-backed store (com.ss.android.ad.splash.core.kv.SplashAdKevaManager):
// Keva is not rebuilt, so the repo is kept in a SharedPreferences file of its own ("keva_" + repo name).
package com.ss.android.ad.splash.core.kv

import android.content.Context

class SplashAdKevaManager(context: Context, repoName: String, isBackUp: Boolean) :
    SplashAdKV by SplashAdSPManager(context, "keva_$repoName", isBackUp)
