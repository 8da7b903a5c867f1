package com.bytedance.android.ad.rewarded.api

/** Told when a template reward page cannot show, so the caller falls back to the native page. */
interface IFallbackCallBack {
    fun onFallback()
}
