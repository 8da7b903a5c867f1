/*
 * Callback receiving an auth outcome, which may arrive as null.
 */
package com.evsaria.android.i_account.auth

import com.evsaria.android.i_account.bean.AuthResult

/**
 * auth回调接口
 *
 */
interface AuthResultCallback {

    fun onAuthResult(authResult: AuthResult?)
}
