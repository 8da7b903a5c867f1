/*
 * Tags an image source as a resource id, URL or URL model; the type is readable anywhere but can
 * only be set inside the class.
 */
package com.bytedance.awemeopen.bizmodels.feed.base

class AppImageUri {

    var type: Type? = null
        private set

    enum class Type {
        RES_ID, URL, URL_MODEL
    }

    companion object {

    }
}
