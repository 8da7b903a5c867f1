/*
 * Listener type taken by addLoginListener; it declares no members.
 */
package com.bytedance.awemeopen.user.serviceapi

interface LoginListener {

}
