package com.evsaria.android.m_account.view.login

import android.app.Activity
import android.os.Bundle

/**
 * Base of the login pages: shows the page's layout (getLayout) when created.
 */
abstract class BaseLoginActivity : Activity() {

    /** The page's layout resource. */
    abstract fun getLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
    }
}
