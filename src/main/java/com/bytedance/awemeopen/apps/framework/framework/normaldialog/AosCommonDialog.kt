/*
 * Shows a dialog built from a layout resource and sizes its window when it starts. onCreate
 * applies the style returned by setDialogStyle with no title. onCreateView inflates layoutResId
 * and passes the view, wrapped in a DialogViewCache, to the registered listener. On every start,
 * onStart writes the dim amount, gravity, size, animation and cancelability to the dialog window.
 * When the view is destroyed, clearCache runs.
 */
package com.bytedance.awemeopen.apps.framework.framework.normaldialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.bytedance.awemeopen.apps.framework.R

open class AosCommonDialog : DialogFragment() {

    private var layoutResId = 0
    private var dimAmount = 0.5f
    private var bottomGravity = false
    private var horizontalMarginDp = 0
    private var windowAnimations = 0
    private var cancelable = true
    private var attachedContext: Context? = null
    private var widthDp = 0
    private var heightDp = 0
    private var listener: OnViewCreatedListener? = null
    private var viewCache: HashMap<Any, Any>? = null

    interface OnViewCreatedListener {
        fun onViewCreated(viewCache: DialogViewCache, dialog: AosCommonDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val style = setDialogStyle()
        setStyle(STYLE_NO_TITLE, style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the resource id is zero or negative, no content view is made and the listener is not
        // called.
        if (layoutResId > 0) {
            val contentView = inflater.inflate(layoutResId, container, false)
            // The listener gets the inflated view before it is returned to the fragment.
            listener?.onViewCreated(DialogViewCache.Factory.wrap(contentView), this)
            return contentView
        }
        return null
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the window settings are applied again each time the dialog
        // is shown.
        applyLayoutParams()
    }

    private fun applyLayoutParams() {
        val dialogWindow = dialog!!.window
        if (dialogWindow != null) {
            val layoutParams = dialogWindow.attributes
            layoutParams.dimAmount = dimAmount
            if (bottomGravity) {
                layoutParams.gravity = Gravity.BOTTOM
            }
            // Without an explicit width, fill the screen minus the horizontal margin on both sides
            layoutParams.width = if (widthDp == 0) {
                // For example, a screen 1080 px wide with density 3 and a 16 dp margin gives 1080
                // - 2 * 48 = 984 px.
                getScreenWidth(context!!) - 2 * dpToPx(context!!, horizontalMarginDp.toFloat())
            } else {
                dpToPx(context!!, widthDp.toFloat())
            }

            // A height of zero means wrap content; any other value is a size in dp that is
            // converted to pixels.
            layoutParams.height = if (heightDp == 0) {
                WindowManager.LayoutParams.WRAP_CONTENT
            } else {
                dpToPx(context!!, heightDp.toFloat())
            }
            // Zero leaves the window's current animation style in place.
            if (windowAnimations != 0) {
                dialogWindow.setWindowAnimations(windowAnimations)
            }
            // Assigning the attributes back makes the window apply the edited values.
            dialogWindow.attributes = layoutParams
        }
        // One flag controls both back-key cancelling and cancelling on a touch outside.
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)
    }

    private fun getScreenWidth(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.widthPixels
    }

    private fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel; for example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Returns its argument unchanged; onCreate calls it with no argument, so the default
     * full-screen style is used.
     */
    fun setDialogStyle(defaultStyle: Int = R.style.fullScreenDialog): Int {
        return defaultStyle
    }

    open fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Because clearCache is open, an override in a subclass also runs here.
        clearCache()
    }
}
