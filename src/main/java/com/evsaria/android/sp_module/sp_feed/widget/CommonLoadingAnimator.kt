/*
 * Shows and hides one looping Lottie loading animation inside a parent view. createAnimView
 * inflates the layout and loads the animation file only once per instance, and keeps the view and
 * its LottieAnimationView for later show and hide calls. show marks the animator as shown, moves
 * the view into the given parent and starts playback, while hide cancels playback and detaches the
 * view. The shown flag turns repeated show or hide calls into no-ops, and a hide before any show
 * returns before it touches the uninitialised views. File names come from a companion map shared
 * by all instances.
 */
package com.evsaria.android.sp_module.sp_feed.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R

class CommonLoadingAnimator {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Keys are AnimType names. ANIM_COLOR has no entry, so it and any unknown string fall back
         * to the light file in resolveFileName.
         */
        var animFileNames: MutableMap<String, String> = mutableMapOf(
            AnimType.ANIM_LIGHT.name to "sp_uikit_anim_loading_light.json",
            AnimType.ANIM_DARK.name to "sp_uikit_anim_loading_dark.json"
        )
            get() {
                val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21714)
                if (patchProxy.isSupported) return patchProxy.result as MutableMap<String, String>
                return field
            }

        private fun resolveFileName(type: String): String {
            val patchProxy = PatchProxy.proxy(arrayOf(type), this, changeQuickRedirect, false, 21711)
            if (patchProxy.isSupported) return patchProxy.result as String
            return animFileNames[type] ?: "sp_uikit_anim_loading_light.json"
        }
    }

    private lateinit var mAnimView: View
    private var shown = false
    private lateinit var mLottieAnim: LottieAnimationView

    enum class AnimType {
        ANIM_COLOR,
        ANIM_LIGHT,
        ANIM_DARK;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    fun createAnimView(context: Context, parent: ViewGroup?, animType: AnimType): View {
        val patchProxy = PatchProxy.proxy(arrayOf(context, parent, animType), this, changeQuickRedirect, false, 21719)
        if (patchProxy.isSupported) return patchProxy.result as View
        return createAnimView(context, parent, animType.name)
    }

    fun createAnimView(context: Context, parent: ViewGroup?, type: String): View {
        val patchProxy = PatchProxy.proxy(arrayOf(context, parent, type), this, changeQuickRedirect, false, 21727)
        if (patchProxy.isSupported) return patchProxy.result as View
        // Only the first call inflates, so any type passed later is ignored: an animator first
        // created as ANIM_DARK keeps the dark file even when shown with ANIM_LIGHT.
        if (!::mAnimView.isInitialized) {
            mAnimView = LayoutInflater.from(context)
                .inflate(R.layout.sp_layout_loading_anim, parent, false)
            mLottieAnim = mAnimView.findViewById<LottieAnimationView>(R.id.lottie_icon)!!
            mLottieAnim.setAnimation(resolveFileName(type))
            mLottieAnim.loop(true)
        }
        return mAnimView
    }

    @JvmOverloads
    fun show(context: Context, parent: ViewGroup?, animType: AnimType) {
        val patchProxy = PatchProxy.proxy(
            arrayOf(
                context,
                parent,
                animType
            ), this, changeQuickRedirect, false, 21720
        )
        if (patchProxy.isSupported) return
        show(context, parent, animType.name)
    }

    @JvmOverloads
    fun show(context: Context, parent: ViewGroup?, type: String) {
        val patchProxy = PatchProxy.proxy(
            arrayOf(
                context,
                parent,
                type
            ), this, changeQuickRedirect, false, 21723
        )
        if (patchProxy.isSupported) return
        // A second show before hide returns here, so the view is not re-added and playback does
        // not restart.
        if (shown) return
        shown = true
        createAnimView(context, parent, type)
        if (parent != null) {
            (mAnimView.parent as? ViewGroup)?.removeView(mAnimView)
            parent.addView(mAnimView)
        }
        mLottieAnim.playAnimation()
    }

    fun hide() {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21718)
        if (patchProxy.isSupported) return
        if (!shown) return
        mLottieAnim.cancelAnimation()
        (mAnimView.parent as? ViewGroup)?.removeView(mAnimView)
        shown = false
    }
}
