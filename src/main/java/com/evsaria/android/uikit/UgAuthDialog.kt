package com.evsaria.android.uikit

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import com.evsaria.android.i_web.WebPageBuilder
import com.evsaria.android.utils.ContextSupplier

/**
 * The agreement popup: title and text, a button that opens the agreement page and one that
 * closes. Shown over the top activity, on the main thread; nothing shows without an activity.
 */
object UgAuthDialog {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(title: String?, content: String?, link: String?, linkUrl: String?) {
        mainHandler.post {
            val activity = ContextSupplier.getTopActivity() ?: return@post
            if (activity.isFinishing) return@post
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            if (!link.isNullOrEmpty() && !linkUrl.isNullOrEmpty()) {
                builder.setNeutralButton(link) { _, _ -> WebPageBuilder(activity, linkUrl).withTitle(link).open() }
            }
            builder.show()
        }
    }
}
