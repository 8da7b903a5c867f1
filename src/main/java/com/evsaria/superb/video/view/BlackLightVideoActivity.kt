/*
 * Hosts one BlackLightVideoFragment and links the two: the intent's extras become the fragment's
 * arguments, back presses go to the fragment first, and the end of the fragment's exit animation
 * finishes the activity. Finishing then fires and clears the callback held by VideoService.
 */
package com.evsaria.superb.video.view

import android.os.Bundle
import android.view.View
import com.evsaria.android.uikit.base.BaseActivity
import com.evsaria.superb.video.R
import com.evsaria.superb.video.VideoService

class BlackLightVideoActivity : BaseActivity(), BlackLightVideoFragment.OnVideoExitListener {
    private var fragment: BlackLightVideoFragment? = null

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun getLayout(): Int {
        return R.layout.activity_video_black_light
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
    }

    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Looks up the fragment by tag first, so a copy the fragment manager restored after
        // recreation is reused instead of stacking a second one.
        fragment = supportFragmentManager.findFragmentByTag(TAG_BLACK_LIGHT_FRAGMENT) as? BlackLightVideoFragment
        if (fragment == null) {
            fragment = BlackLightVideoFragment()
        }
        fragment?.run {
            arguments = intent.extras
            setOnVideoExitListener(this@BlackLightVideoActivity)
        }
        // Only a fragment not yet added is placed in the frame, because a restored one is already
        // there; the commit tolerates state loss.
        fragment?.takeIf { !it.isAdded }?.run {
            transaction.replace(R.id.black_light_content_frame_layout, this, TAG_BLACK_LIGHT_FRAGMENT)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun modifyStatusBar() {// 沉浸式状态栏
        val decorView = window.decorView
        // Lays content out behind the status bar and hides the bar.
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
    }

    override fun getActivityAnimType(): Int {
        return 3
    }

    override fun onVideoEnterAnimStart() {

    }

    override fun onBackPressed() {
        // If the fragment consumes the back press, the activity stays open.
        if (fragment?.handleBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    // Stopping goes through the stop hook, which runs the twin below and then flushes the pending
    // pre-draw (nothing is woven at build time, so the hook is called here).
    override fun onStop() {
        ActivityStopHook.onStopDispatchPreDraw(this)
    }

    // The activity's own onStop.
    fun `BlackLightVideoActivity__onStop$___twin___`() {
        super.onStop()
    }

    override fun onVideoExitAnimEnd() {
        finish()
    }

    override fun finish() {
        super.finish()
        // The callback is read and then cleared, so a registered callback fires for one finish
        // only.
        VideoService.getFinishCallback()?.invoke()
        VideoService.setFinishCallback(null)
    }

    companion object {
        const val TAG_BLACK_LIGHT_FRAGMENT = "tag_black_light_fragment"
    }
}
