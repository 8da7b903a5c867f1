/*
 * Shows a reward hint dialog with the amount passed in by start. Opening the dialog logs the popup
 * and records it as shown. Both the close and confirm buttons log the click, including whether the
 * reject checkbox is ticked, and then finish. Confirm also opens the main welfare tab on the
 * activity that launched the dialog, held weakly by start. The finish override records a refusal
 * whenever the box is ticked.
 */
package com.evsaria.android.m_moneyreward.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.evsaria.android.m_moneyreward.MoneyRewardService
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.m_moneyreward.stats.RewardLogger
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import com.evsaria.android.uikit.base.BaseDialogActivity
import java.lang.ref.WeakReference

class RewardHintDialogActivity : BaseDialogActivity() {

    private var closeButton: ImageView? = null
    private var amountText: TextView? = null
    private var confirmButton: TextView? = null
    private var rejectHintCheckBox: CheckBox? = null
    override fun getLayout(): Int {
        return R.layout.welfare_reward_hint_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views must be looked up first. Otherwise the null-safe calls below would silently do
        // nothing.
        initViews()
        bindClickListeners()
        showAmount()
        RewardLogger.instance.showClaimPopup()
        MoneyRewardUiHelper.instance.recordRewardHintShown()
    }

    private fun initViews() {
        closeButton = findViewById(R.id.iv_close_btn)
        amountText = findViewById(R.id.tv_coin_amount)
        rejectHintCheckBox = findViewById(R.id.cb_reject_hint)
        confirmButton = findViewById(R.id.tv_btn)
    }

    private fun showAmount() {
        // If the extra is missing, the text is set to null.
        val amount = intent.getStringExtra(AMOUNT_INTENT_KEY)
        amountText?.text = amount
    }

    private fun bindClickListeners() {
        closeButton?.setOnClickListener { view ->
            RewardLogger.instance.clickClaimPopup(
                true,
                rejectHintCheckBox?.isChecked == true
            )
            finish()
        }
        confirmButton?.setOnClickListener { view ->
            RewardLogger.instance.clickClaimPopup(
                false,
                rejectHintCheckBox?.isChecked == true
            )
            finish()
            // The caller activity is read after finish. If it has been garbage collected or never
            // set, the jump is skipped.
            currentActivity?.get()?.let {
                MoneyRewardService.jumpMainWelfareTab(it)
            }
        }
    }

    override fun finish() {
        // The refusal is recorded on every call to finish, whichever button triggered it.
        if (rejectHintCheckBox?.isChecked == true) {
            MoneyRewardUiHelper.instance.recordRewardHintRefused()
        }
        super.finish()
    }

    companion object {
        private const val AMOUNT_INTENT_KEY = "amount"
        /**
         * This is a single static slot, so each call to start overwrites the previous caller.
         */
        private var currentActivity: WeakReference<Activity>? = null

        fun start(activity: Activity?, rewardAmount: String) {
            // A null activity starts nothing and leaves the stored caller unchanged.
            activity?.let {
                currentActivity = WeakReference(it)
                val intent = Intent(it, RewardHintDialogActivity::class.java)
                intent.putExtra(AMOUNT_INTENT_KEY, rewardAmount)
                it.startActivity(intent)
            }
        }
    }
}
