/*
 * Shows a location in a non-cancelable dialog hosted by its own activity. startLocationDialog puts
 * the name, address and distance into the intent, and onCreate reads them back, builds the message
 * and shows the dialog. Tapping the positive button finishes the activity. Tapping the content
 * copies the name and message to the clipboard, shows a toast and logs a copy_location event.
 * Every method here, lifecycle callbacks included, first lets a PatchProxy redirect handle the
 * call and returns early if it does.
 */
package com.evsaria.superb.feedui.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.utils.AppLogTracker
import com.evsaria.superb.feedui.R

class LocationDialogActivity : BaseDialogActivity() {

    /**
     * Created once, on first access, from the system clipboard service.
     */
    private val clipboardManager by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34425)
        if (result.isSupported) {
            result.result as ClipboardManager
        } else {
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // If a patch handles onCreate, the base onCreate is skipped as well, so no dialog is
        // built.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 34430).isSupported) {
            return
        }
        // This trace-start call pairs with the trace-end call at the bottom of onCreate, which
        // must stay last.
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.LocationDialogActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        var distance = intent.getStringExtra("distance")
        var detailAddress = intent.getStringExtra("detail_address")
        val locationName = intent.getStringExtra("location_name")
        // Distance is optional. When it is non-empty, the message becomes location_dialog_content
        // filled with the address and then the distance; when it is null or empty, the raw address
        // is shown.
        if (!TextUtils.isEmpty(distance)) {
            detailAddress = String.format(getString(R.string.location_dialog_content), detailAddress, distance)
        }





        // Fixes the final message in a val so the content listener copies exactly the text the
        // dialog displays.
        val fullAddress = detailAddress

        // The message is capped at six lines and the title at three. The dialog is not cancelable
        // and ignores outside touches, so in this code the positive button is the way out.
        val dialog = UIBaseDialogBuilder(this).setMessageMaxLines(6)
                .setTitleMaxLines(3).setTitle(locationName).setMessage(detailAddress)
                .setOnlyShowPositiveOption(R.drawable.uikit_bg_custom_dialog_white, R.color.c1)
                .setPositiveText(R.string.i_know).setCanclable(false).setCanceledOnTouchOutside(false)
                .setOnPositiveClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 34426).isSupported) {
                            return
                        }
                        // Finishes the host activity, which exists only to show this dialog.
                        finish()
                    }
                }).setOnContentClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 34427).isSupported) {
                            return
                        }
                        // The copied text is the location name, a space, then the full message; a
                        // null name or address appears as the text null through the string
                        // template.
                        val clipData = ClipData.newPlainText("\u4f4d\u7f6e", "$locationName $fullAddress")
                        // Goes through the companion accessor rather than the lazy field, so a
                        // patch on either accessor can substitute the manager.
                        getClipboardManager2(this@LocationDialogActivity).setPrimaryClip(clipData)
                        Toast.makeText(this@LocationDialogActivity, "\u5df2\u590d\u5236\u5230\u526a\u5207\u677f", Toast.LENGTH_SHORT).show()
                        // Logged once per content tap, after the copy and the toast.
                        AppLogTracker.logEvent("copy_location")
                    }
                }).create()
        dialog.show()
        fixDialogUI(dialog)


        dialog.show()

        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.LocationDialogActivity", "onCreate", false)
    }


    /**
     * Returns the lazy clipboard manager, creating it on the first call; getClipboardManager2
     * reaches the manager through this method.
     */
    private fun resolveClipboardManager(): ClipboardManager {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34435)
        return if (result.isSupported) {
            result.result as ClipboardManager
        } else {
            clipboardManager
        }
    }

    /**
     * Exposes the base onStop. The onStop override below does not call super itself; it hands this
     * activity to LifecycleHook instead.
     */
    fun superOnStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34432).isSupported) {
            return
        }
        super.onStop()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34433).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.LocationDialogActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.LocationDialogActivity", "onResume", false)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34428).isSupported) {
            return
        }
        LifecycleHook.onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf(hasFocus), this, changeQuickRedirect, false, 34436).isSupported) {
            return
        }
        // Opens a trace for focus changes before the base handling runs.
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.LocationDialogActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }



    /**
     * A named companion that holds the shared patch redirect and the static entry points.
     */
    companion object LocationDialogLauncher {

        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static on the JVM, so the patch call passes null as the receiver and true as its static
         * flag.
         */
        @JvmStatic
        fun getClipboardManager2(context: LocationDialogActivity): ClipboardManager {
            val result = PatchProxy.proxy(arrayOf(context), null, changeQuickRedirect, true, 34431)
            return if (result.isSupported) {
                result.result as ClipboardManager
            } else {
                context.resolveClipboardManager()
            }
        }

        /**
         * Does nothing if the activity is null or a patch handles the call; otherwise it launches
         * this activity with the three strings as extras.
         */
        fun startLocationDialog(activity: Activity?, locationName: String, detailAddress: String, distance: String) {
            if (PatchProxy.proxy(arrayOf(activity, locationName, detailAddress, distance), this, changeQuickRedirect, false, 34423).isSupported || activity == null) {
                return
            }
            val intent = Intent(activity, LocationDialogActivity::class.java)
            // These keys must match the getStringExtra names read in onCreate.
            intent.putExtra("location_name", locationName)
            intent.putExtra("detail_address", detailAddress)
            intent.putExtra("distance", distance)
            activity.startActivity(intent)
        }
    }

}
