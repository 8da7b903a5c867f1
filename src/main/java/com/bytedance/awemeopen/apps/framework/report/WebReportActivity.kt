/*
 * Hosts AosWebReportFragment full screen and passes the start intent's extras (reportType,
 * enterFrom, objectId, authorOpenId) to it as arguments. onCreate reuses a fragment already
 * registered under the tag, for example after the activity is recreated, instead of adding a
 * second one. Back presses go to the fragment first. onStop is routed through WebReportHelper,
 * which calls onStopSuper to reach the framework's onStop.
 */
package com.bytedance.awemeopen.apps.framework.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper

class WebReportActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, reportType: Int, objectId: String, authorOpenId: String, enterFrom: String) {
            val intent = Intent(context, WebReportActivity::class.java)
            // NEW_TASK lets start be called with a non-Activity context such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("reportType", reportType)
            intent.putExtra("enterFrom", enterFrom)
            intent.putExtra("objectId", objectId)
            intent.putExtra("authorOpenId", authorOpenId)
            context.startActivity(intent)
        }
    }

    private var fragment: AosWebReportFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = resources.getColor(android.R.color.white)
        var reportFragment =
            supportFragmentManager.findFragmentByTag("tag_AosWebReportFragment")
        if (reportFragment == null) {
            reportFragment = AosWebReportFragment().also {
                it.arguments = intent.extras
            }
        }
        // The safe cast leaves fragment null if the tag holds some other type, and onBackPressed
        // then falls through to the default behaviour.
        fragment = reportFragment as? AosWebReportFragment
        FragmentHelper.replaceFragment(supportFragmentManager, android.R.id.content, reportFragment, "tag_AosWebReportFragment")
    }

    override fun onBackPressed() {
        // A true result means the fragment handled the back press itself, so the activity stays
        // open.
        val backWithoutAnim = fragment?.handleBack() ?: false
        if (backWithoutAnim) {
            return
        }
        super.onBackPressed()
    }

    /**
     * super.onStop can only be called from inside this class, so this method exposes it to
     * WebReportHelper.
     */
    fun onStopSuper() {
        super.onStop()
    }

    override fun onStop() {
        WebReportHelper.report(this)
    }


}

/**
 * WebReportActivity.onStop comes here instead of calling super: the report page's stop goes through
 * this helper, which then runs the Activity's own super.onStop (Android requires it).
 */
object WebReportHelper {
    fun report(activity: WebReportActivity) {
        activity.onStopSuper()
    }
}
