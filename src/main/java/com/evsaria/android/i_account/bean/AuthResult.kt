/*
 * Serializable auth outcome that can be created only through failure() or success(); callers then
 * fill in the code, token and platform fields, and isOk() reports the otherwise private flag.
 */
package com.evsaria.android.i_account.bean

import java.io.Serializable

class AuthResult private constructor() : Serializable {

    companion object {

        fun failure(errorMsg: String = "unknown", errorCode: Int = 0): AuthResult {
            return AuthResult().apply {
                success = false
                this.errorMsg = errorMsg
                this.errorCode = errorCode
            }
        }

        /**
         * errorCode stays 0 here, just as in a default failure(), so only isOk() tells success
         * from failure.
         */
        fun success(): AuthResult {
            return AuthResult().apply {
                success = true
                this.errorMsg = "success"
            }
        }
    }

    private var success = false
    var errorCode = 0
    var errorMsg = "unknown"
    var authCode = "0"
    var accessToken: String? = null
    var platform: String? = null
    var platformAppId: String? = null

    fun isOk(): Boolean {
        return success
    }

}
