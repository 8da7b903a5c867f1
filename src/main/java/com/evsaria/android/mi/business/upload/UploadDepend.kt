package com.evsaria.android.mi.business.upload

import org.json.JSONObject

/**
 * What the host gives the image upload service: the uploader settings per network type
 * ("wifi", "_4g", "mobile" objects with image_* keys).
 */
interface UploadDepend {
    fun getConfig(): JSONObject?
}
