package com.evsaria.android.m_account.utils

import android.app.Activity
import com.evsaria.android.i_account.auth.LoginStateCallback
import com.evsaria.android.i_account.bean.BytedCertParams
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Real-name certification. The certification SDK is not part of this build, so a certification
 * that is started does not pass: the listeners are told false.
 */
class BytedCertHelper private constructor() {

    companion object {
        @JvmField
        val instance = BytedCertHelper()
    }

    private val listeners = CopyOnWriteArrayList<LoginStateCallback>()
    private var initialized = false

    fun init() {
        initialized = true
    }

    fun addCertListener(listener: LoginStateCallback) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeCertListener(listener: LoginStateCallback) {
        listeners.remove(listener)
    }

    fun startBytedCert(activity: Activity, params: BytedCertParams) {
        listeners.forEach { it.onLoginStateChanged(false) }
    }
}
