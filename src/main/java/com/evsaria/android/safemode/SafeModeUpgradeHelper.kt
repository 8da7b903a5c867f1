package com.evsaria.android.safemode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

/** The safe-mode screen's "upgrade" button: opens the app's page in an app store to get a fixed build. */
object SafeModeUpgradeHelper {
    /** The button is shown only when some app store can open the app's page. */
    @JvmStatic
    fun bindView(view: View) {
        view.visibility = if (upgradeIntent(view.context).resolveActivity(view.context.packageManager) != null) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun showUpgrade(activity: Activity) {
        val intent = upgradeIntent(activity)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    private fun upgradeIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
}
