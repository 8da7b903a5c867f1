/*
 * Adds the listener to UserConfigStore only after init succeeds; if init fails, it is never
 * registered.
 */
package com.evsaria.android.sp_module.shortplay

import com.evsaria.android.sp_module.shortplay.user.UserConfigStore

class RegisterUserInfoCallback(private val listener: UserInfoListener): SimpleCallback {
    override fun onSuccess() {
        UserConfigStore.addListener(listener)
    }

    override fun onFailure(message: String) {
    }

}
