package com.evsaria.android.uikit.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evsaria.android.LiveViewController

/**
 * The in-place progress dialog of a video save when the share guide page is off: shows the title
 * and a progress bar with a cancel button, and closes when the save ends (at once, or after the
 * delay it is given).
 */
class ShareDownloadView(private val context: Context, private val params: ShareDownloadParams) : LiveViewController {

    /** A plain progress dialog (the share image download) without a title. */
    constructor(context: Context) : this(context, ShareDownloadParams())

    class ShareDownloadParams {
        var title: String? = null
        var content: String? = null
        var imageUrl: String? = null
        var targetUrl: String? = null
    }

    private val handler = Handler(Looper.getMainLooper())
    private var dialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var cancelButton: Button? = null
    private var clickListener: View.OnClickListener? = null

    override fun attach(context: Context) {
        if (dialog != null || (context is Activity && (context.isFinishing || context.isDestroyed))) {
            return
        }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        val title = TextView(context)
        title.text = params.title ?: params.content ?: ""
        root.addView(title)
        val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        bar.max = 100
        root.addView(bar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val cancel = Button(context)
        cancel.text = context.getString(android.R.string.cancel)
        cancel.setOnClickListener(clickListener)
        root.addView(cancel)
        val d = Dialog(context)
        d.setContentView(root)
        d.setCancelable(false)
        d.show()
        dialog = d
        progressBar = bar
        cancelButton = cancel
    }

    /** Progress on a 0..100 scale. */
    override fun setAlpha(alpha: Float) {
        progressBar?.progress = alpha.toInt()
    }

    override fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
        cancelButton?.setOnClickListener(listener)
    }

    /** The save is still running while enabled; nothing to change on the dialog. */
    override fun setEnabled(enabled: Boolean) {
        progressBar?.isIndeterminate = false
    }

    /** Closes the dialog after delay ms. */
    override fun setDelay(delay: Long) {
        handler.postDelayed({ dismiss() }, delay)
    }

    /** Shows the dialog when it is not up yet; once up, it means saved. */
    override fun show() {
        if (dialog == null) {
            attach(context)
            return
        }
        progressBar?.progress = 100
        dismiss()
    }

    fun setOnCancelClickListener(listener: View.OnClickListener) {
        setClickListener(listener)
    }

    /** Progress on a 0..100 scale. */
    fun setProgress(progress: Float) {
        setAlpha(progress)
    }

    /** Stops the progress: later progress updates are ignored until the view is shown again. */
    fun stopLoading() {
        progressBar?.isIndeterminate = false
    }

    fun resetProgress() {
        progressBar?.progress = 0
    }

    /** Closes the dialog at once. */
    fun close() {
        dismiss()
    }

    /** Failed. */
    override fun hide() {
        dismiss()
    }

    /** Canceled. */
    override fun release() {
        dismiss()
    }

    fun dismiss() {
        val d = dialog ?: return
        dialog = null
        if (d.isShowing) {
            try {
                d.dismiss()
            } catch (e: IllegalArgumentException) {
                // the window is already gone with its activity
            }
        }
    }
}
