/*
 * Mutable preload switch, off by default, plus an expiry in milliseconds.
 */
package com.bytedance.awemeopen.common.core.preload.request

class PreloadConfig {
    var enabled: Boolean = false
    /**
     * The 30L keeps the product, 2,592,000,000, clear of Int overflow.
     */
    var expireTime: Long = 30L * 24 * 60 * 60 * 1000 // default 30 days
}
