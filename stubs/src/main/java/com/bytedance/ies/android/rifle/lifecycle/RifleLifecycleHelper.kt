// Stand-in for the Rifle hybrid-container SDK (lifecycle.RifleLifecycleHelper): logs each container step; a WebView render-process crash closes the page's Activity.
package com.bytedance.ies.android.rifle.lifecycle

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.IKitViewService

object RifleLifecycleHelper {
    private const val TAG = "RifleLifecycle"

    private fun step(name: String, factory: ContextProviderFactory?, detail: String = "") {
        RifleLogger.log(TAG, "$name ${factory?.hashCode() ?: 0} $detail")
    }

    @JvmStatic fun registerFactory(owner: Any?) = RifleLogger.log(TAG, "registerFactory ${owner?.hashCode() ?: 0}")
    @JvmStatic fun onContainerCreate(factory: ContextProviderFactory?) = step("create", factory)
    @JvmStatic fun onContainerDestroy(factory: ContextProviderFactory?) = step("destroy", factory)
    @JvmStatic fun onContainerPause(factory: ContextProviderFactory?) = step("pause", factory)
    @JvmStatic fun onContainerResume(factory: ContextProviderFactory?) = step("resume", factory)
    @JvmStatic fun onContainerRelease(factory: ContextProviderFactory?) = step("release", factory)
    @JvmStatic fun onLoadStart(factory: ContextProviderFactory?, uri: Uri?) = step("loadStart", factory, uri.toString())
    @JvmStatic fun onLoadUriSuccess(factory: ContextProviderFactory?) = step("loadUriSuccess", factory)
    @JvmStatic fun onLoadFail(factory: ContextProviderFactory?, e: Throwable?) = step("loadFail", factory, e?.message ?: "")
    @JvmStatic fun onKitViewCreate(factory: ContextProviderFactory?, uri: Uri?, kitView: IKitViewService?) = step("kitViewCreate", factory, uri.toString())
    @JvmStatic fun onLoadModelSuccess(factory: ContextProviderFactory?, containerView: Any?, schemaModelUnion: Any?) = step("loadModelSuccess", factory)

    /** The WebView's renderer died: the page cannot go on, so its Activity is finished. */
    @JvmStatic
    fun handleRenderProcessGone(factory: ContextProviderFactory?) {
        step("renderProcessGone", factory)
        (factory?.provideInstance(Context::class.java) as? Activity)?.finish()
    }
}
