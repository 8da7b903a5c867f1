// Stand-in for the in-house splash ad SDK's download flags (com.ss.android.ad.splash.core.preload.DownloadFlags).
package com.ss.android.ad.splash.core.preload

/** How a splash resource is fetched; resourceType 1 is a video, anything else an image or file. */
class DownloadFlags(val resourceType: Int)
