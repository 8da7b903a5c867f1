/*
 * Gson-mapped short play lead config, carried by CategoryListModel under need_shortplay_config:
 * the play id, lead texts, button text, lead duration, display style, first episode card and
 * counts.
 */
package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.cell.FeedCardCell

import java.io.Serializable

/**
 * Has no no-argument constructor, so code that builds it must pass every value. Gson, finding no
 * such constructor, creates instances without running it unless a creator is registered, which
 * leaves missing keys at zero or null.
 */
class NeedShortPlayConfig(
    shortPlayId: Long,
    leadTextUp: String,
    leadTextDown: String,
    leadButtonText: String,
    leadDuration: Int,
    showStyle: Int,
    firstEpisode: FeedCardCell?,
    playCount: Long,
    total: Int
) : Serializable, Cloneable {

    @SerializedName("shortplay_id")
    var shortPlayId: Long = 0

    @SerializedName("lead_text_up")
    var leadTextUp: String = ""

    @SerializedName("lead_text_down")
    var leadTextDown: String = ""

    @SerializedName("lead_button_text")
    var leadButtonText: String = ""

    @SerializedName("lead_duration")
    var leadDuration: Int = 0

    @SerializedName("show_style")
    var showStyle: Int = 0

    @SerializedName("first_episode")
    var firstEpisode: FeedCardCell? = null

    @SerializedName("play_count")
    var playCount: Long = 0

    @SerializedName("total")
    var total: Int = 0

    /**
     * Property initializers run first in declaration order, then this block overwrites each one
     * with the constructor arguments, so the declared defaults never survive a constructor call.
     */
    init {
        this.shortPlayId = shortPlayId
        this.leadTextUp = leadTextUp
        this.leadTextDown = leadTextDown
        this.leadButtonText = leadButtonText
        this.leadDuration = leadDuration
        this.showStyle = showStyle
        this.firstEpisode = firstEpisode
        this.playCount = playCount
        this.total = total
    }

    /**
     * Shallow copy through Object.clone; firstEpisode remains the same object in both copies.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
      return super.clone()
    }
}
