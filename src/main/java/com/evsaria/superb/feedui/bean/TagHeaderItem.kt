package com.evsaria.superb.feedui.bean

import java.io.Serializable

/** One entry of a hashtag page's header row (TagHeaderTopItemsAdapter): an activity or a pinned post. */
open class TagHeaderItem : Serializable

/** The hashtag's activity: its guide word (the label), the activity text, and the link it opens. */
class TagActivityItem(
    var guideWord: String? = null,
    var activityText: String? = null,
    var openUrl: String? = null
) : TagHeaderItem()

/** A post the hashtag pins to its header: its text and item id (it opens the post's detail). */
class TagUserTopItem(
    var text: String? = null,
    var itemId: Long = 0
) : TagHeaderItem()
