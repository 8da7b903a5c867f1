/*
 * Relays red-badge work to the red-badge library: init stores the application context that
 * applyDesktopRedBadge needs, while the resume and pause hooks forward to RedBadgeControlClient
 * for the context they are given. Each method first offers its call to PatchProxy and returns at
 * once if the proxy reports it as supported. The client calls go through resumeRedBadgeClient and
 * pauseRedBadgeClient, which skip the client entirely when c.a_10.a() returns true.
 */
package com.evsaria.android.m_push

import android.app.Application
import android.content.Context
import android.util.Log
import com.bytedance.bdauditsdkbase.c
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.knot.base.a
import com.ss.android.common.util.ToolUtils
import com.ss.android.newmedia.redbadge.RedBadgeControlClient
import com.ss.android.newmedia.redbadge.RedBadgerManager
import com.ss.android.newmedia.redbadge.setting.RedbadgeSetting
import com.evsaria.android.i_push.PushDependency
import org.json.JSONObject

object RedBadgeInitializer {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Set only by init; while it is null, applyDesktopRedBadge does nothing, so init must run
     * first.
     */
    private var appContext: Context? = null
    private var depend: PushDependency? = null

    fun init(application: Application, depend: PushDependency) {
        if (PatchProxy.proxy(arrayOf(application, depend), this, changeQuickRedirect, false, 16936).isSupported) {
            return
        }
        this.appContext = application
        this.depend = depend
    }

    fun applyDesktopRedBadge(json: JSONObject?) {
    if (PatchProxy.proxy(arrayOf(json), this, changeQuickRedirect, false, 16935).isSupported) {
        return
    }
        val application = appContext ?: return
        // args is null only when json itself is null; a JSON object lacking the key still yields
        // optString's default rather than null.
        val args = json?.optString("desktop_red_badge_args")
        RedbadgeSetting.getInstance(application).setIsDesktopRedBadgeShow(true)
        RedbadgeSetting.getInstance(application).setRedBadgeIsUseLastValidResponse(true)

        // A null json stores the literal "{}" here, after both flags above have already been
        // switched on.
        RedbadgeSetting.getInstance(application).desktopRedBadgeArgs = args ?: "{}"
    }

    fun onRedBadgeResume(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 16937).isSupported) {
            return
        }
        // The client instance is wrapped by a.a together with this object and the caller's class
        // and method names; the helper reads it back from the wrapper's b field and casts it.
        resumeRedBadgeClient(
            a.a(RedBadgeControlClient.inst(context), this, "com/evsaria/android/m_push/RedBadgeInitializer",
                "onRedBadgeResume", "")
        )

        // Only resume, not pause, calls removeCount, and only when ToolUtils.isEmui reports true.
        if (ToolUtils.isEmui("")) {
            RedBadgerManager.inst().removeCount(context)
        }
    }

    fun onRedBadgePause(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 16938).isSupported) {
            return
        }
        pauseRedBadgeClient(
            a.a(RedBadgeControlClient.inst(context), this, "com/evsaria/android/m_push/RedBadgeInitializer",
                "onRedBadgePause", "")
        )
    }

    @JvmStatic
    fun resumeRedBadgeClient(info: a) {
        if (PatchProxy.proxy(arrayOf(info), null, changeQuickRedirect, true, 16940).isSupported) {
            return
        }
        if (c.a_10.a()) {
            if (c.a_10.c()) {
                // Log.getStackTraceString on a fresh RuntimeException captures the current call
                // stack, so the message shows who triggered the skipped onResume.
                c.a_10.b("intercept RedBadgeControlClient.onResume() " + Log.getStackTraceString(RuntimeException()))
            }
            return
        }
        (info.b as RedBadgeControlClient).onResume()
    }

    @JvmStatic
    fun pauseRedBadgeClient(info: a) {
        if (PatchProxy.proxy(arrayOf(info), null, changeQuickRedirect, true, 16939).isSupported) {
            return
        }
        if (c.a_10.a()) {
            if (c.a_10.c()) {
                c.a_10.b("intercept RedBadgeControlClient.onPause() " + Log.getStackTraceString(RuntimeException()))
            }
            return
        }
        (info.b as RedBadgeControlClient).onPause()
    }

}
