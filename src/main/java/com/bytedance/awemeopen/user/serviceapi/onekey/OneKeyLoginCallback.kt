/*
 * Callback type taken by requestPhoneNumber; it declares no members.
 */
package com.bytedance.awemeopen.user.serviceapi.onekey

interface OneKeyLoginCallback {

}
