/*
 * Lynx UI element that shows a Lottie dislike animation and reports taps as a custom event.
 * createView inflates the layout, loads the animation from assets at progress 0, and installs a
 * click listener whose doClick calls sendEvent("clickDislike"). sendEvent wraps the type with this
 * element's sign in a LynxDetailEvent and sends it through the Lynx context's event emitter.
 * getLottieView exposes the same view, which is null until createView has run.
 */
package com.evsaria.android.m_lynx.component.lottie

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.event.LynxDetailEvent
import com.evsaria.android.m_lynx.R
import com.evsaria.android.uikit.widget.FreqLimitClickListener

class LynxDislikeView(context: LynxContext) : LynxUI<View>(context) {

    companion object{
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }

    /**
     * Set only by createView, so it is null before the view is created.
     */
    private var lottieView : LottieAnimationView? = null

    override fun createView(context: Context): View? {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 15298)
        if (result.isSupported) {
            return result.result as View?
        }

        // The inflated root is not attached to a parent here, and only the Lottie child found in
        // it is kept.
        val rootView = LayoutInflater.from(context).inflate(R.layout.lynx_lottie_view, null)
        lottieView = rootView.findViewById(R.id.lottie_view);
        lottieView?.setAnimation("lottie/feedui_common_dislike_anim.json")
        // Progress 0 shows the first frame, and nothing here starts playback.
        lottieView?.setProgress(0f)
        lottieView?.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 15296).isSupported) {
                    return
                }
                // The event carries only this type string and the element's sign.
                sendEvent("clickDislike")
            }
        });
        // The Lottie child, not the inflated root, becomes the Lynx UI's view. A missing
        // lottie_view id returns null here.
        return lottieView
    }

    fun getLottieView(): LottieAnimationView? {
        return lottieView;
    }

    fun sendEvent(type : String) {
        if (PatchProxy.proxy(arrayOf(type), this, changeQuickRedirect, false, 15297).isSupported) {
            return
        }

        // The sign identifies this element, so the event goes to its bound handler.
        val detailEvent = LynxDetailEvent(this.sign, type);
        lynxContext.eventEmitter.sendCustomEvent(detailEvent);
    }
}
