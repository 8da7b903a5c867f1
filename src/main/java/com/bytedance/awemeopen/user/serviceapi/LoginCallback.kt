/*
 * Callback type taken by login and oneKeyLogin; it has no members.
 */
package com.bytedance.awemeopen.user.serviceapi

interface LoginCallback {

}
