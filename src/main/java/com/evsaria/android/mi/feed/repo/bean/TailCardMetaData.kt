/*
 * Holds a tail card's schema string, click action and card type. The schema is read from the
 * capitalized key "Schema", and the Int fields stay null, not zero, when their keys are absent.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TailCardMetaData : Serializable {

    @SerializedName("Schema")
    var schema: String? = null

    @SerializedName("click_action")
    var clickAction: Int? = null

    @SerializedName("card_type")
    var cardType: Int? = null

}
