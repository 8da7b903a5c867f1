package com.evsaria.android.m_account.view.login

import com.evsaria.android.uikit.base.BaseActivity

/**
 * Base of the login pages: an app page (BaseActivity shows the page's layout, getLayout, when
 * created, and gives the status-bar hooks the pages override).
 */
abstract class BaseLoginActivity : BaseActivity() {

    /** The page's layout resource. */
    abstract override fun getLayout(): Int
}
