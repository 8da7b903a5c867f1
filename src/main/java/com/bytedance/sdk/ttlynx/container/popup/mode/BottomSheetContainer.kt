/*
 * Wraps a content view in a bottom sheet driven by BottomSheetBehavior and reports dismissal
 * through a single callback. create sets config before setupSheet, which inflates the layout,
 * sizes the sheet by config.mode, wires outside taps and accessibility dismiss, and posts the move
 * from hidden to collapsed; dismissCallback is attached afterwards. Each dismissal path either
 * calls invokeDismissCallback or moves the behavior to hidden, whose state callback then calls it.
 * notifyOnDismiss is the shared flag passed to that callback: show and dismiss set it true, and
 * dismissSilently sets it false.
 */
package com.bytedance.sdk.ttlynx.container.popup.mode

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.bytedance.sdk.ttlynx.container.R
import com.bytedance.sdk.ttlynx.container.popup.anim.BottomSheetBehavior
import com.bytedance.sdk.ttlynx.container.popup.round.RoundFrameLayout

class BottomSheetContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BottomSheetListener, BackPressListener {

    /**
     * Receives notifyOnDismiss when the sheet goes away; create assigns it only after setupSheet,
     * so it is still null while setup puts the behavior into the hidden state.
     */
    var dismissCallback: ((notify: Boolean) -> Unit)? = null

    private var container: View? = null

    var config = BottomSheetConfig()

    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    private var notifyOnDismiss = true

    private val sheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hidden is the only state that triggers dismissal, whether reached by drag, tap or
                // a dismiss call.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    invokeDismissCallback()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSheet(context: Context, contentView: View, onViewAppear: () -> Unit) {
        // Inflating with this as the root attaches the layout to the container, so the returned
        // view is this container itself.
        this.container = LayoutInflater.from(context.applicationContext).inflate(
            R.layout.ttlynx_layout_common_bottom_sheet, this
        )
        val coordinatorLayout = this.container!!.findViewById<CoordinatorLayout>(R.id.coordinator)
        val containerLayout =
            coordinatorLayout.findViewById<RoundFrameLayout>(R.id.commerce_design_bottom_sheet)
        containerLayout.setRadius(config.radius)
        bottomSheetBehavior = BottomSheetBehavior.from(containerLayout)
        bottomSheetBehavior?.addBottomSheetCallback(sheetCallback)
        bottomSheetBehavior?.isHideable = true
        bottomSheetBehavior?.maxDragDistance = config.touchLimit
        // The sheet starts hidden, and the runnable posted below moves it to collapsed on a later
        // main-loop turn.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

        containerLayout.addView(contentView)
        // When cancelable, a tap on touch_outside calls the dismiss callback directly, without
        // first animating to the hidden state.
        coordinatorLayout.findViewById<View>(R.id.touch_outside)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (isCancelable()) {
                        invokeDismissCallback()
                    }
                }
            })
        applyHeight(coordinatorLayout, containerLayout, contentView)
        ViewCompat.setAccessibilityDelegate(
            containerLayout,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // The dismiss action is offered to accessibility services only while
                    // cancelable, which matches the check in performAccessibilityAction.
                    if (isCancelable()) {
                        info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
                        info.isDismissable = true
                    } else {
                        info.isDismissable = false
                    }
                }

                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && isCancelable()) {
                        invokeDismissCallback()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })
        // Swallow touches so they don't reach the outside click handlers
        containerLayout.setOnTouchListener { _, _ -> true }
        // onViewAppear runs first, in the same posted runnable, before the state changes to
        // collapsed.
        post(object : Runnable {
            override fun run() {
                onViewAppear()
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        })
        // A tap on this container itself animates the sheet to hidden, and dismissal then arrives
        // through sheetCallback.
        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (isCancelable()) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        })
    }

    /**
     * A missing provider counts as not cancelable, so by default outside taps, container taps and
     * accessibility dismiss all do nothing.
     */
    private fun isCancelable() = config.cancelableProvider?.isCancelable() == true

    /**
     * Sizes the coordinator, sheet and content from config.mode: 0 fixes all three heights to
     * peekHeight, and their widths to peekWidth when it is positive; 1 makes the outer two fill
     * the parent and the content wrap, still passing peekHeight to the behavior; 2 and 3 throw;
     * any other value changes nothing. For example, mode 0 with worldHeight 1000 and default
     * settings gives all three a height of 730.
     */
    private fun applyHeight(
        coordinatorLayout: CoordinatorLayout, containerLayout: View, contentView: View
    ) {
        when (config.mode) {
            0 -> {
                bottomSheetBehavior?.setPeekHeight(config.peekHeight)
                coordinatorLayout.layoutParams?.height = config.peekHeight
                containerLayout.layoutParams?.height = config.peekHeight
                contentView.layoutParams?.height = config.peekHeight
                if (config.peekWidth > 0) {
                    coordinatorLayout.layoutParams?.width = config.peekWidth
                    containerLayout.layoutParams?.width = config.peekWidth
                    contentView.layoutParams?.width = config.peekWidth
                }
            }
            1 -> {
                bottomSheetBehavior?.setPeekHeight(config.peekHeight)
                coordinatorLayout.layoutParams?.height = LayoutParams.MATCH_PARENT
                containerLayout.layoutParams?.height = LayoutParams.MATCH_PARENT
                contentView.layoutParams?.height = LayoutParams.WRAP_CONTENT
            }
            2 -> {
                // This throws inside setupSheet, so create fails for modes 2 and 3.
                throw Exception("auto height is an incubating feature")
            }
            3 -> {
                throw Exception("auto height is an incubating feature")
            }
        }
    }

    private fun invokeDismissCallback() {
        dismissCallback?.invoke(notifyOnDismiss)
    }

    /**
     * Sets notification back to true, so a later hidden state reports true even after a silent
     * dismissal.
     */
    override fun show() {
        notifyOnDismiss = true
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun dismiss() {
        notifyOnDismiss = true
        // When the sheet is already hidden the callback is called here; otherwise it comes from
        // sheetCallback once the behavior reaches hidden.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
            dismissCallback?.invoke(notifyOnDismiss)
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun dismissSilently() {
        // Works like dismiss, except that the callback receives false on either path.
        notifyOnDismiss = false
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
            dismissCallback?.invoke(notifyOnDismiss)
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    companion object {
        fun create(
            context: Context,
            contentView: View,
            config: BottomSheetConfig,
            onViewAppear:() -> Unit,
            cancelCallback: (Boolean) -> Unit
        ): BottomSheetContainer {
            val sheetContainer = BottomSheetContainer(context)
            sheetContainer.config = config
            sheetContainer.setupSheet(context, contentView, onViewAppear)
            sheetContainer.dismissCallback = cancelCallback
            // The params are set last, after setupSheet has already sized the inner views from
            // config.
            val lp = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
            sheetContainer.layoutParams = lp
            return sheetContainer
        }
    }
}
