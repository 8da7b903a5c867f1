/*
 * Lynx UI element that plays a Lottie animation configured by props. createView inflates the
 * layout and keeps the Lottie child. The @LynxProp setters then store each value and apply it to
 * that child when it exists. autoPlay is held as a flag, so onAttach can start or cancel playback
 * from it. onDetach always cancels playback, so a later attach replays only if autoPlay is still
 * true.
 */
package com.evsaria.android.m_lynx.component.lottie

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.R
import com.evsaria.android.utils.ContextSupplier

class PPXLynxLottieView(context: LynxContext) : LynxUI<View>(context) {
    companion object{
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }

    /**
     * Stored loop flag; setLoop turns it into repeatCount.
     */
    private var loop = false
    /**
     * Read again by onAttach, so autoplay set before attach still takes effect there.
     */
    private var autoPlay = false
    private var rootView: View? = null
    private var lottieView: LottieAnimationView? = null
    /**
     * Last non-null string given to setSrc, used as the Lottie animation name.
     */
    private var src: String = ""
    private var imageAssetsFolder: String = ""

    override fun createView(context: Context?): View? {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 15306)
        if (result.isSupported) {
            return result.result as View?
        }

        // A null context falls back to the application context.
        rootView = LayoutInflater.from(context?: ContextSupplier.getApplicationContext())
            .inflate(R.layout.lynx_ppx_lottie_view, null)
        // A missing lynx_lav id leaves lottieView null, and every later setter call on it is
        // skipped.
        lottieView = rootView!!.findViewById(R.id.lynx_lav)
        return rootView!!
    }

    @LynxProp(name = "autoplay")
    fun setAutoPlay(autoPlay: Boolean?) {
        if (PatchProxy.proxy(arrayOf(autoPlay), this, changeQuickRedirect, false, 15303).isSupported) {
            return
        }

        // Both null and false end up as false here.
        this.autoPlay = autoPlay == true
        if (this.autoPlay) {
            lottieView?.playAnimation()
        } else {
            lottieView?.cancelAnimation()
        }
    }

    @LynxProp(name = "loop")
    fun setLoop(loop: Boolean?) {
        if (PatchProxy.proxy(arrayOf(loop), this, changeQuickRedirect, false, 15301).isSupported) {
            return
        }

        this.loop = loop == true
        // true repeats forever, while false or null gives a repeat count of 0, which plays the
        // animation once.
        lottieView?.repeatCount = if (this.loop) LottieDrawable.INFINITE else 0
    }

    @LynxProp(name = "src")
    fun setSrc(src: Dynamic?) {
        if (PatchProxy.proxy(arrayOf(src), this, changeQuickRedirect, false, 15307).isSupported) {
            return
        }

        if (src == null) {
            return
        }
        // A Dynamic whose asString is null returns here and keeps the previous src.
        this.src = src.asString() ?: return
        lottieView?.setAnimation(this.src)
    }

    @LynxProp(name = "imageAssetsFolder")
    fun setImageAssetFolder(imageAssetsFolder: Dynamic?) {
        if (PatchProxy.proxy(arrayOf(imageAssetsFolder), this, changeQuickRedirect, false, 15302).isSupported) {
            return
        }

        if (imageAssetsFolder == null) {
            return
        }
        this.imageAssetsFolder = imageAssetsFolder.asString() ?: return
        // The folder is applied only once the view exists. Until then it is only stored.
        lottieView?.imageAssetsFolder = this.imageAssetsFolder
    }

    @LynxProp(name = "useHardwareAcceleration")
    fun setUseHardwareAcceleration(use: Dynamic?) {
        if (PatchProxy.proxy(arrayOf(use), this, changeQuickRedirect, false, 15304).isSupported) {
            return
        }

        if (use == null) {
            return
        }
        // true forces hardware rendering, and false leaves Lottie to choose through AUTOMATIC.
        lottieView?.setRenderMode(if (use.asBoolean()) com.airbnb.lottie.RenderMode.HARDWARE else com.airbnb.lottie.RenderMode.AUTOMATIC)
    }

    override fun onAttach() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15308).isSupported) {
            return
        }

        super.onAttach()
        // Reapplies the stored autoplay flag every time the element is attached.
        if (autoPlay) {
            lottieView?.playAnimation()
        } else {
            lottieView?.cancelAnimation()
        }
    }

    override fun onDetach() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15305).isSupported) {
            return
        }

        super.onDetach()
        // Playback stops on detach, whatever the autoplay flag says.
        lottieView?.cancelAnimation()
    }
}
