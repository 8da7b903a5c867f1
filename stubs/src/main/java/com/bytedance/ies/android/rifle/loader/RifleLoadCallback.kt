// Stand-in for the Rifle hybrid-container SDK (loader.RifleLoadCallback): told when a pre-rendered page has loaded or failed.
package com.bytedance.ies.android.rifle.loader

interface RifleLoadCallback {
    fun onLoadSuccess(url: String?) {}

    fun onLoadFail(url: String?, error: Throwable?) {}
}
