/*
 * Removes the listener from UserConfigStore once init succeeds; if init fails, nothing is removed.
 */
package com.evsaria.android.sp_module.shortplay

import com.evsaria.android.sp_module.shortplay.user.UserConfigStore

class UnregisterUserInfoCallback(private val listener: UserInfoListener): SimpleCallback {
    override fun onSuccess() {
        UserConfigStore.removeListener(listener)
    }

    override fun onFailure(message: String) {
    }

}
