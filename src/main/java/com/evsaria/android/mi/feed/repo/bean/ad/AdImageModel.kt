/*
 * Holds one ad image as Gson reads it from url_list, uri, url, width and height, and converts it
 * into the shared ImageModel. The instance toImageModel hands itself to the companion
 * toImageModel, and toImageModelList runs every element through that same conversion. Every method
 * first calls PatchProxy.proxy and, when the result reports isSupported, returns that result
 * instead of running its own body.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.ImageUrlModel

import java.io.Serializable

class AdImageModel : Serializable {

    @SerializedName("url_list")
    var urlList: List<AdImageModelUrl>? = emptyList()

    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    fun toImageModel(): ImageModel {
        // When the proxy result is not supported, the companion conversion runs on this instance.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18578)
        if (result.isSupported) {
            return result.result as ImageModel
        }
        return Companion.toImageModel(this)
    }

    class AdImageModelUrl : Serializable {
        @SerializedName("url")
        var url: String? = null
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun toImageModel(adImageModel: AdImageModel): ImageModel {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(adImageModel), this, changeQuickRedirect, false, 18576)
            if (result.isSupported) {
                return result.result as ImageModel
            }
            val imageModel = ImageModel()
            val list = ArrayList<ImageUrlModel>()
            // Each entry becomes one ImageUrlModel in the same order, even when its url is null,
            // so two entries yield a two-element urlList and a null urlList yields an empty one.
            adImageModel.urlList?.forEach { list.add(ImageUrlModel(it.url)) }
            imageModel.urlList = list
            imageModel.uri = adImageModel.uri
            imageModel.width = adImageModel.width
            imageModel.height = adImageModel.height
            // Always set to false, whatever the URLs point to.
            imageModel.isGif = false
            return imageModel
        }

        fun toImageModelList(adImageModelList: List<AdImageModel>): List<ImageModel> {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(adImageModelList), this, changeQuickRedirect, false, 18577)
            if (result.isSupported) {
                return result.result as List<ImageModel>
            }
            val imageModelList = ArrayList<ImageModel>()
            // The result keeps the input's size and order, and an empty input gives an empty list.
            adImageModelList.forEach {
                imageModelList.add(toImageModel(it))
            }
            return imageModelList
        }
    }
}
