package com.bytedance.awemeopen.bizmodels.user

/** How the user signed in: the normal (phone/code) flow or one-key login. */
enum class LoginMethod {
    NORMAL,
    ONE_KEY
}
