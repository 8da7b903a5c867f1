/*
 * Configures the banner of a publish chooser as parsed by Gson: whether to use the top hashtag,
 * whether more hashtags are shown along with their URL, and the main hashtag. The hashtag data is
 * nested three levels deep, from MainHashTag's hashtag key through SubHashTag's base_hashtag to
 * BaseHashtag, so any level may be null when its key is absent.
 */
package com.evsaria.android.base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PublishChooserBannerModel : Serializable {

    companion object {
        // 不显示头像的banner样式
        const val BANNER_TYPE_NO_AVATAR = 1
        // 显示头像的banner样式
        const val BANNER_TYPE_SHOW_AVATAR = 2
    }

    @SerializedName("use_top_hashtag")
    var useTopHashtag: Boolean = false
    @SerializedName("more_hashtags")
    var isShowMore: Boolean = false
    @SerializedName("hashtag")
    var mainHashTag: MainHashTag? = null
    @SerializedName("more_hashtags_url")
    var moreHashtagUrl: String? = null

    class MainHashTag : Serializable {
        @SerializedName("cell_type")
        var cellType: Int = 0
        @SerializedName("hashtag")
        var hashTag: SubHashTag? = null
    }

    class SubHashTag : Serializable {
        @SerializedName("base_hashtag")
        var baseHashtag: BaseHashtag? = null
    }

    class BaseHashtag : Serializable {
        @SerializedName("id")
        var id: Long = 0
        @SerializedName("hashtag_type")
        var type: Int = 0
        @SerializedName("name")
        var name: String? = null
        /**
         * summary comes from the top_text key and icon from background_image, so these property
         * names differ from their JSON keys.
         */
        @SerializedName("top_text")
        var summary: String? = null
        @SerializedName("background_image")
        var icon: ImageModel? = null
        @SerializedName("top_gif")
        var gifImage: ImageModel? = null
    }
}
