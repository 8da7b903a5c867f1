package com.evsaria.android.base.privacy

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.Switch
import com.evsaria.android.base.R
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.uikit.base.BaseActivity

/**
 * The basic-function setting (//minimum_function), one of the pages that stay open while only the
 * basic functions are in use. Its switch shows whether the app runs with the basic functions only:
 * turning it on enters that mode at once; turning it off asks for the privacy consent again
 * (PrivacyDialogManager), and agreeing there leaves the mode.
 */
class MiniFunctionSettingActivity : BaseActivity() {
    private lateinit var basicFuncSwitch: Switch

    private val stateListener = object : PrivacyDialogHelper.PrivacyStateListener {
        override fun onStateChanged(enabled: Boolean) {
            showState()
        }
    }

    private val switchListener = CompoundButton.OnCheckedChangeListener { _, checked ->
        if (checked) {
            PrivacyDialogHelper.enableBasicFunc()
        } else {
            // The mode is left only by agreeing in the dialog; until then the switch stays on.
            showState()
            PrivacyDialogManager.showDialog()
        }
    }

    override fun getLayout(): Int = R.layout.activity_mini_function_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        basicFuncSwitch = findViewById(R.id.mini_function_switch)
        setTitle(R.string.mini_function_title)
        showState()
        PrivacyDialogHelper.addStateListener(stateListener)
    }

    private fun showState() {
        basicFuncSwitch.setOnCheckedChangeListener(null)
        basicFuncSwitch.isChecked = PrivacyDialogHelper.isBasicFuncUsed()
        basicFuncSwitch.setOnCheckedChangeListener(switchListener)
    }

    /** The base onStop, for ActivityPreDrawHook, which runs it before its pre-draw pass. */
    fun superOnStop() {
        super.onStop()
    }

    override fun onStop() {
        ActivityPreDrawHook.dispatchPreDraw(this)
    }

    override fun onDestroy() {
        PrivacyDialogHelper.removeStateListener(stateListener)
        super.onDestroy()
    }
}
