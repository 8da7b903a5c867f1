/*
 * Banner image and click-through URL for the recommend channel, with a helper that wraps the image
 * URL into an ImageModel.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.ImageUrlModel

import java.io.Serializable

class RecommendChannelBanner : Serializable {

    //banner上的图片
    @SerializedName("banner_image")
    var bannerImageUrl:String = ""

    //点击banner的跳转url
    @SerializedName("action_url")
    var actionUrl:String = ""


    fun getBannerImageModel(): ImageModel? {
        // With a redirect installed and supported, the patch result is returned in place of the
        // built model.
        if(changeQuickRedirect != null){
            val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18774)
            if (patch.isSupported) {
                return patch.result as ImageModel?
            }
        }

        // isNullOrEmpty also catches a null that Gson can write into this non-null field from a
        // JSON null.
        if (bannerImageUrl.isNullOrEmpty()) {
            return null
        }
        // Example: "banner_image":"a.png" yields an ImageModel whose urlList holds exactly one
        // ImageUrlModel built from "a.png".
        val model = ImageModel()
        model.urlList = ArrayList<ImageUrlModel>().apply {
            add(ImageUrlModel(bannerImageUrl))
        }
        return model
    }

    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
