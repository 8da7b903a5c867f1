/*
 * Holds a description and a URL, both private, with no accessors.
 */
package com.bytedance.awemeopen.share.serviceapi

class ShareInfo(private val desc: String, private val url: String)
