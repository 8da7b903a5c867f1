/*
 * Parses a list of tail cards, each pairing a CommentFeedCell with metadata and a cover image. The
 * nested TailCardMetaData has the same fields and JSON keys as the package-level class of that
 * name, but it is a separate type, so neither can be used where the other is expected.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell

import java.io.Serializable

class TailCardModel : Serializable {

    @SerializedName("data")
    var data: List<TailCardData>? = null

    /**
     * One entry of data; any of its three parts may be null when its key is missing.
     */
    class TailCardData : Serializable {

        @SerializedName("cell")
        var cell: CommentFeedCell? = null

        @SerializedName("meta_data")
        var metaData: TailCardMetaData? = null

        @SerializedName("cover")
        var cover: ImageModel? = null

        class TailCardMetaData : Serializable {

            @SerializedName("Schema")
            var schema: String? = null

            @SerializedName("click_action")
            var clickAction: Int? = null

            @SerializedName("card_type")
            var cardType: Int? = null
        }
    }
}
