/*
 * Host hooks an embedded splash ad calls: a repeat notice, plus a nullable shake root view and
 * background.
 */
package com.ss.android.ad.splashapi.embedded

import android.graphics.drawable.Drawable
import android.view.ViewGroup

interface ISplashEmbeddedCallback {
    fun onSplashRepeat()
    fun getShakeRootView(): ViewGroup?
    fun getBackgroundDrawable(): Drawable?
}
