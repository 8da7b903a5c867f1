/*
 * Observer type taken by addLoginObserver; it declares no members.
 */
package com.bytedance.awemeopen.user.serviceapi

interface LoginObserver {

}
