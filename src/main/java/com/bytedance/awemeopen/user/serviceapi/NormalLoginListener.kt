package com.bytedance.awemeopen.user.serviceapi

/**
 * A marker interface with no members, separate from LoginListener.
 */
interface NormalLoginListener {

}
