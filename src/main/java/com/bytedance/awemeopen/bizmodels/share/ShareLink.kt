/*
 * Immutable holder pairing a share description text with its URL.
 */
package com.bytedance.awemeopen.bizmodels.share

class ShareLink(val desc: String, val url: String)
