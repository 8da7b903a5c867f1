/*
 * Shows a guide view, obtained from IShortPlayService.getContinueGuideView, inside a given
 * container for one activity, and removes it as the activity's lifecycle and visibility change.
 * Three pieces of state drive it. guideShown is true from the request until hide or an inactive
 * result. dismissed is set once a guide has been attached. alwaysShow is read from settings. The
 * constructor registers an AdActivityLifecycle listener: attaching this controller's activity
 * triggers show, and a detach, unless alwaysShow is set, hides the guide and clears dismissed.
 * Without alwaysShow, a guide appears at most once between detaches.
 */
package com.evsaria.android.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.ShortPlayBaseView
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.sp_module.shortplay.ValueCallback2
import com.evsaria.android.superb.m_ad.interfaces.AdActivityLifecycle
import com.evsaria.android.superb.m_ad.util.ActivityLifecycleTracker
import kotlin.jvm.JvmField

class ShortPlayGuideController(val activity: Activity, val container: ViewGroup) {
    /**
     * Set only when the delivered view reports itself active; update and hide act on it.
     */
    private var guideView: ShortPlayBaseView? = null
    /**
     * Set before the asynchronous request, so repeated show calls do not request a second view.
     */
    private var guideShown = false
    /**
     * Once set, it blocks further shows unless alwaysShow is set, until detachActivity clears it.
     */
    private var dismissed = false

    /**
     * Read at construction and reread on every show, so detach, pause and visibility handling use
     * the value from the latest show.
     */
    private var alwaysShow = SettingService.getInstance().getValue(ShortPlaySettings.guideAlwaysShowKey, ShortPlaySettings.isGuideAlwaysShow, ShortPlaySettings.settingsGroup)

    init {
        ActivityLifecycleTracker.adListeners.add(object : AdActivityLifecycle {
            override fun attachActivity(activity: Activity) {
                val proxy = PatchProxy.proxy(arrayOf(activity), this, patchRedirect, false, 9716)
                if (proxy.isSupported) {
                    return
                }
                // Only this controller's own activity triggers a show.
                if (activity == this@ShortPlayGuideController.activity) {
                    show()
                }
            }

            override fun detachActivity(activity: Activity) {
                val proxy = PatchProxy.proxy(arrayOf(activity), this, patchRedirect, false, 9717)
                if (proxy.isSupported) {
                    return
                }
                if (!alwaysShow) {
                    hide()
                    dismissed = false
                }
            }

            override fun onResume() {
            }

            override fun onPause() {
            }
        })
    }

    fun show() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9724)
        if (proxy.isSupported) {
            return
        }

        if (guideShown) {
            return
        }
        alwaysShow = SettingService.getInstance().getValue(ShortPlaySettings.guideAlwaysShowKey, ShortPlaySettings.isGuideAlwaysShow, ShortPlaySettings.settingsGroup)
        // Example: after the first guide attaches, dismissed is true, so a second show with
        // alwaysShow false returns here.
        if (dismissed && !alwaysShow) {
            return
        }
        guideShown = true
        val shortPlayService = ServiceManager.getService(IShortPlayService::class.java)
        shortPlayService.getContinueGuideView(activity, null, alwaysShow, object : ValueCallback2<ShortPlayBaseView> {
            override fun accept(value: ShortPlayBaseView) {
                val proxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 9719)
                if (proxy.isSupported) {
                    return
                }

                // A view that arrives after hide has reset guideShown is dropped without being
                // attached.
                if (guideShown) {
                    dismissed = true
                    // dismissed is set even if the view then turns out inactive. In that case
                    // every child of the container is removed and guideShown is reset, so a later
                    // show can retry only when alwaysShow is set.
                    value.attachTo(container)
                    if (value.isActive()) {
                        guideView = value
                    } else {
                        container.removeAllViews()
                        guideShown = false
                    }
                }
            }
        })
    }

    fun onActivityPaused() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9722)
        if (proxy.isSupported) {
            return
        }

        // With alwaysShow set, the guide survives pauses.
        if (!alwaysShow) {
            hide()
        }
    }


    fun update() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9720)
        if (proxy.isSupported) {
            return
        }

        guideView?.update()
    }

    fun hide() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9723)
        if (proxy.isSupported) {
            return
        }
        // Does nothing before a show. Removes every child of the container, not only the guide,
        // and leaves dismissed unchanged.
        if (!guideShown) {
            return
        }
        guideView?.detach()
        guideView = null
        container.removeAllViews()
        guideShown = false
    }

    fun onVisibilityChanged(visible: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf((if (visible) 1 else 0).toByte()), this, patchRedirect, false, 9721)
        if (proxy.isSupported) {
            return
        }

        // Only when alwaysShow is set, the container is GONE while visible is true and VISIBLE
        // while it is false. Otherwise nothing changes.
        if (alwaysShow) {
            if (visible) {
                container.visibility = View.GONE
            } else {
                container.visibility = View.VISIBLE
            }
        }

    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
