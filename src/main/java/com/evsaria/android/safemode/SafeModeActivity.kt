/*
 * The screen SafeModeService starts when safe mode is due, offering four actions: enter safe mode
 * after a confirmation dialog, send feedback, upgrade, or just restart. onCreate inflates the
 * layout and wires the listeners. Each action records an event through SafeModeTracker and hands
 * the work to CrashHandlerHolder or SafeModeUpgradeHelper. The safe-mode button goes through the
 * companion's showChoiceDialogFrom to the private showChoiceDialog, whose positive button is the
 * only path to CrashHandlerHolder.enterSafeMode.
 */
package com.evsaria.android.safemode

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.base.AbsActivity
import com.evsaria.android.superb.R
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.utils.ContextSupplier

class SafeModeActivity : AbsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 19969).isSupported) return
        // The paired true and false onTrace calls bracket the method's work, so the closing call
        // must stay after super.onCreate and the listener setup.
        ActivityAgent.onTrace("com.evsaria.android.safemode.SafeModeActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_safe_mode_activity)
        setupClickListeners()
        ActivityAgent.onTrace("com.evsaria.android.safemode.SafeModeActivity", "onCreate", false)
    }

    private fun setupClickListeners() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 19974).isSupported) return
        // Every findViewById here uses !!, so the layout must contain all four ids or setup throws
        // a NullPointerException.
        findViewById<View>(R.id.enter_safe_mode)!!.setOnClickListener(object: View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 19962).isSupported) return
                showChoiceDialogFrom(this@SafeModeActivity);
            }
        })
        findViewById<View>(R.id.feedback)!!.setOnClickListener(FeedbackClickListener)
        var upgradeView:View = findViewById<View>(R.id.upgrade_apk)!!
        // SafeModeUpgradeHelper binds the upgrade view before its click listener is set on the same view id.
        SafeModeUpgradeHelper.bindView(upgradeView)
        findViewById<View>(R.id.upgrade_apk)!!.setOnClickListener(object: View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 19964).isSupported) return
                SafeModeTracker.track("upgrade")
                SafeModeUpgradeHelper.showUpgrade(this@SafeModeActivity)
            }
        })
        findViewById<View>(R.id.just_reboot)!!.setOnClickListener(DoNothingClickListener)
    }

    /**
     * Both cancel paths are turned off and only a positive listener is attached, so the positive
     * button is the one action this dialog wires to code.
     */
    private fun showChoiceDialog() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 19970).isSupported) return
        var builder = UIBaseDialogBuilder(this)
        builder.setTitle(ContextSupplier.getApplicationContext().getString(R.string.safe_mode_choice_alert_title))
        builder.setMessage(
            ContextSupplier.getApplicationContext().getString(R.string.safe_mode_choice_alert),
            Gravity.START
        )
        builder.setCanceledOnTouchOutside(false)
        builder.setCanclable(false)
        builder.setOnPositiveClickListener(EnterSafeModeClickListener)
        builder.create().show()
    }

    /**
     * Reached only through the choice dialog's positive button.
     */
    private object EnterSafeModeClickListener : View.OnClickListener {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 19966).isSupported) return
            SafeModeTracker.track("enter_safemode")
            CrashHandlerHolder.enterSafeMode()
        }

    }

    /**
     * Wired to the just_reboot view. It records do_nothing, dismisses through CrashHandlerHolder,
     * then requests a restart with a delay of 1500.
     */
    private object DoNothingClickListener : View.OnClickListener {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 19965).isSupported) return
            SafeModeTracker.track("do_nothing")
            CrashHandlerHolder.dismiss()
            CrashHandlerHolder.delayRestart(1500)
        }
    }

    /**
     * Queues the Fresco LaunchTask first and then calls sendFeedback; the tracking event is
     * recorded last, after both.
     */
    private object FeedbackClickListener : View.OnClickListener {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 19963).isSupported) return
            FrescoInitHelper.initFresco()
            CrashHandlerHolder.sendFeedback()
            SafeModeTracker.track("feedback")
        }
    }

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * A static entry used by the anonymous enter_safe_mode listener. Unlike the instance
         * methods, it passes null as the PatchProxy target and true as the static flag.
         */
        @JvmStatic
        fun showChoiceDialogFrom(activity: SafeModeActivity): Unit {
            if (PatchProxy.proxy(arrayOf(activity), null, changeQuickRedirect, true, 19973).isSupported) return
            activity.showChoiceDialog()
        }
    }

    /**
     * This is the only route to the base onStop, because the onStop override below never calls
     * super.onStop.
     */
    fun superOnStop() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 19975).isSupported) return
        super.onStop()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 19971).isSupported) return
        ActivityAgent.onTrace("com.evsaria.android.safemode.SafeModeActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.safemode.SafeModeActivity", "onResume", false)
    }

    /**
     * Replaces the base behaviour entirely: it only calls ActivityPreDrawFix.dispatchPreDraw.
     */
    override fun onStop() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 19967).isSupported) return
        ActivityPreDrawFix.dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf(hasFocus), this, changeQuickRedirect, false, 19976).isSupported) return
        ActivityAgent.onTrace("com.evsaria.android.safemode.SafeModeActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
