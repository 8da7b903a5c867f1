/*
 * Builds its whole layout in code: a vertical column holding a fixed-height title bar and a
 * container that takes the remaining height, with the browser fragment placed in that container.
 * onCreate passes the intent's extras to both the title view and the fragment's arguments, then
 * keeps the fragment so that the on-screen back arrow and system back both ask it first.
 */
package com.evsaria.android.webui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evsaria.android.web.BaseBrowserFragment

/**
 * The page behind route //webview (WebPageBuilder.open): a title bar with a back button above a
 * DefaultBrowserFragment that gets the intent's extras. The title is the "title" extra, or the
 * page's own title when "bundle_user_webview_title" is set. Back goes back in the page first.
 */
open class BrowserActivity : AppCompatActivity() {

    lateinit var titleView: TextView
        private set
    lateinit var backView: View
        private set
    var browserFragment: DefaultBrowserFragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val titleBar = FrameLayout(this)
        backView = TextView(this).apply {
            id = R_ID_BACK
            text = "\u2190"
            textSize = 20f
            gravity = Gravity.CENTER
            contentDescription = "返回"
            setOnClickListener { onBackPressed() }
        }
        titleView = TextView(this).apply {
            id = R_ID_TITLE
            textSize = 17f
            gravity = Gravity.CENTER
            maxLines = 1
        }
        // 48 dp converted to pixels; at density 2.0 that is 96 px, used for the bar's height and
        // for the square back button.
        val barHeight = (48 * density).toInt()
        titleBar.addView(titleView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight))
        titleBar.addView(backView, FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START or Gravity.CENTER_VERTICAL))
        root.addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight))
        val container = FrameLayout(this).apply { id = R_ID_CONTAINER }
        // A height of 0 with weight 1 makes the container take all the height the title bar
        // leaves.
        root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        // Without extras an empty bundle is used, so the title starts empty and the fragment gets
        // empty arguments.
        val extras = intent.extras ?: Bundle()
        titleView.text = extras.getString(BaseBrowserFragment.EXTRA_TITLE) ?: ""
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused rather than added a second time; only a fresh start builds
        // one from a copy of the extras.
        val fragment = supportFragmentManager.findFragmentById(R_ID_CONTAINER) as? DefaultBrowserFragment
            ?: DefaultBrowserFragment().also {
                it.arguments = Bundle(extras)
                // commitNow attaches the fragment at once, so the listener and showTitleBar calls
                // below act on an added fragment.
                supportFragmentManager.beginTransaction().replace(R_ID_CONTAINER, it).commitNow()
            }
        if (extras.getBoolean(BaseBrowserFragment.EXTRA_USE_WEBVIEW_TITLE, false)) {
            // Empty page titles are ignored, so the extra's title stays until the page reports a
            // real one.
            fragment.setTitleListener { title -> if (!title.isNullOrEmpty()) titleView.text = title }
        }
        // GONE also drops the bar's height, so the container then fills the screen.
        titleBar.visibility = if (fragment.showTitleBar()) View.VISIBLE else View.GONE
        browserFragment = fragment
    }

    /** Shows the page's own title in the title bar. */
    fun setWebTitle(title: String?) {
        titleView.text = title ?: ""
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // True means the fragment used the back press, e.g. by going back in the page; an embedded
        // DefaultBrowserFragment always returns false, so the activity handles it.
        if (browserFragment?.onBackPressed() == true) {
            return
        }
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    companion object {
        /**
         * Fixed ids let findFragmentById find the same container again after recreation.
         */
        private const val R_ID_TITLE = 0x7e0a0001
        private const val R_ID_BACK = 0x7e0a0002
        private const val R_ID_CONTAINER = 0x7e0a0003
    }
}
