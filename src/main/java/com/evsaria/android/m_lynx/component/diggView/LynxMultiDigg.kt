/*
 * A Lynx UI element backed by a DiggView. createView builds the DiggView, each @LynxProp setter
 * forwards one property to it, and setEvents wires the digg click to a "likeClick" custom event
 * sent through the Lynx event emitter. The setters and setEvents act on whatever view exists when
 * they are called and store nothing themselves, so values that arrive while the view is null are
 * dropped. The setters, setEvents, createDiggView, getLikeClickEvent and the click listener each
 * ask the patch proxy first and return early when it reports the call as supported.
 */
package com.evsaria.android.m_lynx.component.diggView

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.event.EventsListener
import com.lynx.tasm.event.LynxDetailEvent

/**
 * 点赞
 *
 */
class LynxMultiDigg(context: LynxContext) : LynxUI<View>(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The event name the Lynx side must register for the click to be wired. It is both the key
         * checked in setEvents and the default name of each event sent.
         */
        private var likeClickEvent = "likeClick"

        fun getLikeClickEvent(): String {
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                15182
            )
            // Without a supported patch result, this returns the companion's likeClickEvent value.
            return if (proxy.isSupported) proxy.result as String else likeClickEvent
        }

    }

    override fun createView(context: Context): View? {
        return createDiggView(context)
    }


    fun createDiggView(context: Context): DiggView {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(context),
            this,
            changeQuickRedirect,
            false,
            15187
        )
        // A supported patch result supplies the DiggView directly, and the log line below is
        // skipped.
        return if (proxy.isSupported) {
            proxy.result as DiggView
        } else {
            // Logs at error level on each default creation, tagged with this element's hash code.
            Log.e("LynxMultiDigg", "view, default create, hashcode=" + hashCode())
            return DiggView(context)
        }
    }


    override fun setEvents(events: MutableMap<String, EventsListener>) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(events),
                this,
                changeQuickRedirect,
                false,
                15194
            ).isSupported
        ) {
            return
        }
        // The base class receives the events before the empty check, so an empty map still reaches
        // LynxUI.
        super.setEvents(events)
        if (events.isEmpty()) {
            return
        }
        // This only attaches a listener, and only when the view already exists. A later map
        // without "likeClick" does not remove a listener set earlier.
        if (events.containsKey(likeClickEvent)) {
            (view as DiggView?)?.setDigClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(v),
                            this,
                            changeQuickRedirect,
                            false,
                            15183
                        ).isSupported
                    ) {
                        return
                    } else {
                        // The event is built from this element's sign and the name returned by
                        // getLikeClickEvent, so a patched name changes which event is sent.
                        val lynxDetailEvent = LynxDetailEvent(sign, getLikeClickEvent())
                        lynxContext.getEventEmitter().sendCustomEvent(lynxDetailEvent)
                    }
                }
            })
        }
    }


    @LynxProp(name = "isSelect")
    fun setIsSelect(select: Boolean) {
        // The Boolean is handed to the proxy as a Byte, 1 for true and 0 for false. The same
        // encoding is used by the other Boolean setters.
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (select) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                15193
            ).isSupported
        ) {
            return
        }
        val view = view as DiggView?
        view?.setIsSelect(select)

    }

    @LynxProp(name = "content")
    fun setContent(content: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(content),
                this,
                changeQuickRedirect,
                false,
                15190
            ).isSupported
        ) {
            return
        }
        // Logs at error level under the tag "DiggViewShadowNode" on each content change, including
        // the new text.
        Log.e("DiggViewShadowNode", "view, setContent:$content")
        val view = view as DiggView?
        view?.setContent(content)
    }

    @LynxProp(name = "contentSize")
    fun setContentTextSize(sizeDp: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(sizeDp),
                this,
                changeQuickRedirect,
                false,
                15186
            ).isSupported
        ) {
            return
        }
        (view as DiggView?)?.setContentTextSize(sizeDp)
    }

    @LynxProp(name = "showRightTv")
    fun setShowRightTv(showRightTv: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (showRightTv) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                15192
            ).isSupported
        ) {
            return
        }
        // Only true has an effect. False neither hides nor changes the right text view, so
        // receiving true and then false leaves it shown.
        val view = view as DiggView?
        if (showRightTv) {
            view?.showRightTv()
        }
    }

    @LynxProp(name = "showLeftTv")
    fun setShowLeftTv(showLeftTv: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (showLeftTv) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                15191
            ).isSupported
        ) {
            return
        }
        // This follows the same rule as setShowRightTv: false leaves the left text view as it was.
        val view = getView() as DiggView?
        if (showLeftTv) {
            view?.showLeftTv()
        }
    }

    @LynxProp(name = "diggIconSize")
    fun setDiggIconSize(sizeDp: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(sizeDp),
                this,
                changeQuickRedirect,
                false,
                15188
            ).isSupported
        ) {
            return
        }
        (view as DiggView?)?.setDiggIconSize(sizeDp)
    }


    /**
     * likeStyle is passed to DiggView.setResourceGroup as is, null included.
     */
    @LynxProp(name = "likeStyle")
    fun setLikeStyle(likeStyle: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(likeStyle),
                this,
                changeQuickRedirect,
                false,
                15184
            ).isSupported
        ) {
            return
        }
        (view as DiggView?)?.setResourceGroup(likeStyle)
    }

    @LynxProp(name = "cellId")
    fun setCellId(cellId: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(cellId),
                this,
                changeQuickRedirect,
                false,
                15185
            ).isSupported
        ) {
            return
        }
        (view as DiggView?)?.setCellId(cellId)
    }

    @LynxProp(name = "cellType")
    fun setCellType(cellType: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(cellType),
                this,
                changeQuickRedirect,
                false,
                15189
            ).isSupported
        ) {
            return
        }
        (view as DiggView?)?.setCellType(cellType)
    }
}
