package com.evsaria.android.share.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.evsaria.android.share.impl.utils.SystemShareHelper

/**
 * The step between a saved image/video and the share app: says the file is saved and opens the
 * target app (the launch intent it was started with). The caller's handler gets message 0 with
 * TRUE when the app was opened and FALSE when the user went back instead.
 */
class DownloadShareActivity : Activity() {

    companion object {
        private var pendingHandler: Handler? = null
        private var pendingIntent: Intent? = null
        private var pendingPlatform: SystemShareHelper.PLATFORM? = null

        /** fromAlbum: the file was saved to the album (else it was downloaded for the share). */
        @JvmStatic
        fun start(activity: Activity, platform: SystemShareHelper.PLATFORM?, handler: Handler?, launchIntent: Intent, fromAlbum: Boolean) {
            pendingHandler = handler
            pendingIntent = launchIntent
            pendingPlatform = platform
            activity.startActivity(Intent(activity, DownloadShareActivity::class.java).putExtra("from_album", fromAlbum))
        }
    }

    private var handler: Handler? = null
    private var launchIntent: Intent? = null
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = pendingHandler
        launchIntent = pendingIntent
        pendingHandler = null
        pendingIntent = null
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        val tip = TextView(this)
        tip.text = if (intent.getBooleanExtra("from_album", false)) "已保存到相册" else "已保存"
        root.addView(tip)
        val open = TextView(this)
        open.text = "去分享"
        open.setOnClickListener { openTarget() }
        root.addView(open)
        setContentView(root)
    }

    private fun openTarget() {
        val target = launchIntent ?: return
        target.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(target)
        answer(true)
        finish()
    }

    private fun answer(opened: Boolean) {
        if (answered) return
        answered = true
        handler?.obtainMessage(0, opened)?.sendToTarget()
    }

    override fun onBackPressed() {
        answer(false)
        super.onBackPressed()
    }

    override fun onDestroy() {
        if (isChangingConfigurations) {
            pendingHandler = handler
            pendingIntent = launchIntent
        } else {
            answer(false)
        }
        super.onDestroy()
    }

    override fun onStop() {
        PreDrawDispatchHook.dispatchPreDraw(this)
    }

    /** The Activity's own onStop, which the pre-draw hook runs first. */
    fun callOriginal() {
        super.onStop()
    }
}
