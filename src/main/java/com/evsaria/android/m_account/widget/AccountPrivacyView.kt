package com.evsaria.android.m_account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AgreementTextBuilder

/**
 * The agreement row under a login form: a check box (child account_ci_bottom_tips, checked when
 * selected) and the agreement text (child account_tv_bottom_tips). Tapping the row toggles the
 * check; the listener hears (privacyChecked, userAgreementChecked), one check covering both.
 */
class AccountPrivacyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var checkView: View? = null
    private var listener: ((Boolean, Boolean) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        checkView = findViewById(R.id.account_ci_bottom_tips)
        findViewById<TextView>(R.id.account_tv_bottom_tips)?.text = AgreementTextBuilder.instance.buildLoginText(context)
        setOnClickListener { setPrivacyChecked(!isPrivacyChecked()) }
    }

    fun setOnCheckedChangeListener(listener: (privacyChecked: Boolean, userAgreementChecked: Boolean) -> Unit) {
        this.listener = listener
    }

    fun isPrivacyChecked(): Boolean = checkView?.isSelected == true

    /** One check covers the user agreement and the privacy policy. */
    fun isAgreementChecked(): Boolean = isPrivacyChecked()

    /** The agreement text. */
    fun getTextView(): TextView = findViewById(R.id.account_tv_bottom_tips)

    fun setPrivacyChecked(checked: Boolean) {
        if (isPrivacyChecked() == checked) return
        checkView?.isSelected = checked
        listener?.invoke(checked, checked)
    }

    /** The text asking the user to agree first (oneKey: the carrier's terms are named too). */
    fun getPrivacyWarning(oneKey: Boolean): CharSequence =
        context.getString(if (oneKey) R.string.account_privacy_warning_one_key else R.string.account_privacy_warning)
}
