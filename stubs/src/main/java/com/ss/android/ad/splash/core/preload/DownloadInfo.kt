// Stand-in for the in-house splash ad SDK's download item (com.ss.android.ad.splash.core.preload.DownloadInfo).
package com.ss.android.ad.splash.core.preload

/** One splash resource to fetch: its cache key and where it is served. */
class DownloadInfo(val key: String?, val downloadUrl: String?)
