package com.evsaria.superb.m_teenager.helper

import com.evsaria.android.business_utils.network.ModelResult

/** Gets the child feed's answer (on the main thread). */
interface ResultCallback {
    fun onResult(result: ModelResult<*>)
}
