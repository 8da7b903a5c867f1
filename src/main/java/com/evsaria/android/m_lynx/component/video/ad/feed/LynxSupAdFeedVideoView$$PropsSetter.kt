/*
 * Applies props from a StylesDiffMap to a LynxSupAdFeedVideoView by name, calling the matching
 * setter. Names it does not match go to the UISimpleView setter in the base class.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.view.`UISimpleView$$PropsSetter`
import org.json.JSONException
import java.lang.reflect.InvocationTargetException

class `LynxSupAdFeedVideoView$$PropsSetter` : `UISimpleView$$PropsSetter`() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Throws(
        java.lang.IllegalAccessException::class,
        InvocationTargetException::class,
        JSONException::class
    )
    override fun setProperty(ui: LynxBaseUI, name: String, styles: StylesDiffMap) {
        if (PatchProxy.proxy(arrayOf(ui, name, styles), this, changeQuickRedirect, false, 15407).isSupported) {
            return
        }
        // The cast throws ClassCastException for any other UI type, so this setter must only be
        // paired with this view.
        val view = ui as LynxSupAdFeedVideoView
        when (name) {
            "duration" -> {
                // duration and ad_cell are passed on as raw dynamic values, so type handling is
                // left to the view's setters.
                view.setDuration(styles.getDynamic(name))
            }
            "intercept_full_screen" -> {
                // Nullable props share one pattern: a null value is passed as null, and any other
                // value is read with a default of false or 0. For example, a null video_width
                // gives setVideoWidth(null), and 720 gives setVideoWidth(720).
                view.setInterceptFullScreen(if (!styles.isNull(name)) styles.getBoolean(name, false) else null)
            }
            "video_model_height" -> {
                view.setVideoModelHeight(if (!styles.isNull(name)) styles.getInt(name, 0) else null)
            }
            "videoScaleType" -> {
                view.setVideoScaleType(if (!styles.isNull(name)) styles.getInt(name, 0) else null)
            }
            "ad_cell" -> {
                view.setAdCell(styles.getDynamic(name))
            }
            "video_height" -> {
                view.setVideoHeight(if (!styles.isNull(name)) styles.getInt(name, 0) else null)
            }
            "timestamp" -> {
                // String props go straight from getString to the setter with no null check here.
                view.setTimestamp(styles.getString(name))
            }
            "hiddenControlView" -> {
                view.setHiddenControlView(if (!styles.isNull(name)) styles.getBoolean(name, false) else null)
            }
            "cover_image" -> {
                view.setCoverImage(styles.getString(name))
            }
            "app_pkg_show_type" -> {
                view.setAppPkgShowType(if (!styles.isNull(name)) styles.getInt(name, 0) else null)
            }
            "docker_hash_code" -> {
                // Unlike the other numeric props, docker_hash_code has no isNull check; the setter
                // always receives getInt's result with 0 as the default.
                view.setDockerHashCode(styles.getInt(name, 0))
            }
            "video_id" -> {
                view.setVideoId(styles.getString(name))
            }
            "video_width" -> {
                view.setVideoWidth(if (!styles.isNull(name)) styles.getInt(name, 0) else null)
            }
            "video_model_width" -> {
                view.setVideoModelWidth(if (!styles.isNull(name)) styles.getInt(name, 0) else null)
            }
            else -> {
                // Falling through to the base setter keeps the common view props working for this
                // component.
                super.setProperty(ui, name, styles)
            }
        }

    }
}
