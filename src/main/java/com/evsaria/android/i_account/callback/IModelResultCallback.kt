package com.evsaria.android.i_account.callback

import com.evsaria.android.business_utils.network.ModelResult

/**
 * Gets the result of an account request (e.g. logout).
 */
interface IModelResultCallback {
    fun onResult(result: ModelResult<*>)
}
