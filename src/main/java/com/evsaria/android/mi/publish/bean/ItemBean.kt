/*
 * Describes an item publish task. It passes uid to PublishBean as both uid and authorId, together
 * with the TYPE_ITEM task type, and takes publishType from the caller. It adds list, hashtag,
 * club, media, promotion and location fields. Of these, only source and enterFrom stay
 * reassignable.
 */
package com.evsaria.android.mi.publish.bean

class ItemBean constructor(title: String,
                           text: String,
                           publishType: Int,
                           uid: Long,
                           val listId: String,
                           var source: String?,
                           var enterFrom: String?,
                           val hashtagName: String?,
                           hashtagId: Long,
                           val clubName: String?,
                           val clubId: Long,
                           val media: PublishMedia? = null,
                           extraMap: HashMap<String, String>? = null,
                           val isOrigin: Boolean = false,
                           val withCart: Boolean = false,
                           val promotionInfo: PublishPromotionInfo? = null,
                           val poiData: String?,
                           val hashtagFrom: String? = null,
                           val plateId: Long? = null,
                           val isFromComment: Int? = 0,
                           val operationHand:String? = null
) : PublishBean(title, text, uid, uid, hashtagId, PublishBean.TYPE_ITEM, publishType, extraMap) {

    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * itemId stays 0, and microAppId, share, vid and realCell stay null, until a caller sets them
     * after construction.
     */
    var itemId: Long = 0L

    var microAppId: String? = null

    var share: Share? = null

    var vid: String? = null

    var realCell:String? = null
}
