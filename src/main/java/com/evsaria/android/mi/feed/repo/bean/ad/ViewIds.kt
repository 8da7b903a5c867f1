/*
 * Holds nullable Int IDs for an ad layout and its views; every ID starts at 0 rather than null.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

class ViewIds {
    var layoutId: Int? = 0
    var titleId: Int? = 0
    var mainImageId: Int? = 0
    var logoLayoutId: Int? = 0
    var groupImage1Id: Int? = 0
    var groupImage2Id: Int? = 0
    var groupImage3Id: Int? = 0
    var sourceId: Int? = 0
    var mediaViewId: Int? = 0
    var descriptionTextId: Int? = 0
    var callToActionId: Int? = 0
    var iconImageId: Int? = 0
    /**
     * Extra named IDs beyond the fixed fields; null until set.
     */
    var extras: Map<String, Int>? = null
}
