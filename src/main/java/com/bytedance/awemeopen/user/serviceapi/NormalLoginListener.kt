package com.bytedance.awemeopen.user.serviceapi

/**
 * Separate from LoginListener: told when a one-key login fails for a known phone number.
 */
interface NormalLoginListener {
    fun onOneKeyLoginError(phoneNumber: String, errExtra: String?) {}
}
