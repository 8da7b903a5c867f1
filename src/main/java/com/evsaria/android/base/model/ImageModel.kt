package com.evsaria.android.base.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable

/**
 * An image as the API sends it: {"uri", "url_list": [{"url"}...], "width", "height", "is_gif"}.
 * The url list holds the same image on several hosts, best first.
 */
open class ImageModel() : Serializable {
    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("url_list")
    var urlList: List<ImageUrlModel>? = null

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("is_gif")
    var isGif: Boolean = false

    /** An image known only by its addresses. */
    constructor(urls: List<String?>?) : this() {
        urlList = urls?.map { ImageUrlModel(it) } ?: emptyList()
    }

    constructor(url: String?, width: Int, height: Int) : this() {
        urlList = listOf(ImageUrlModel(url))
        this.width = width
        this.height = height
    }

    /** The first non-empty address, or null. */
    fun getFirstUrl(): String? = urlList?.firstOrNull { !it.url.isNullOrEmpty() }?.url

    companion object {
        /**
         * Reads an image object; url_list entries may be objects {"url"} or plain strings. With
         * requireUrls, an image without any address gives null. A null object gives null.
         */
        @JvmStatic
        fun fromJson(json: JSONObject?, requireUrls: Boolean): ImageModel? {
            json ?: return null
            val model = ImageModel()
            model.uri = json.optString("uri", "")
            model.width = json.optInt("width")
            model.height = json.optInt("height")
            model.isGif = json.optBoolean("is_gif", false)
            val urls = ArrayList<ImageUrlModel>()
            json.optJSONArray("url_list")?.let { array ->
                for (i in 0 until array.length()) {
                    val entry = array.opt(i)
                    val url = when (entry) {
                        is JSONObject -> entry.optString("url", "")
                        is String -> entry
                        else -> ""
                    }
                    if (url.isNotEmpty()) urls.add(ImageUrlModel(url))
                }
            }
            model.urlList = urls
            if (requireUrls && urls.isEmpty()) {
                return null
            }
            return model
        }

        /** An empty image (no address, no size), for places that must hold one. */
        @JvmStatic
        fun defaultObject(): ImageModel = ImageModel().apply {
            uri = ""
            urlList = emptyList()
        }

        /**
         * The address to show for the image: its first non-empty url, or null. hasUri tells
         * whether the image has an uri on the image service; without one the image may only be
         * known by its addresses, which are used all the same.
         */
        @JvmStatic
        fun getUrlFromImageModel(model: ImageModel?, hasUri: Boolean): String? {
            val url = model?.getFirstUrl()
            return if (url.isNullOrEmpty() && hasUri) null else url
        }
    }
}
