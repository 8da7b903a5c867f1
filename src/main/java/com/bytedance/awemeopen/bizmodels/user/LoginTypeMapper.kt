/*
 * Defines the login-type strings that tag actions needing login and maps them to tracking labels.
 */
package com.bytedance.awemeopen.bizmodels.user

object LoginTypeMapper {
    // 点赞
    val like = "like"
    private const val likeComment = "like_comment"

    // 评论
    val comment = "comment"

    // 分享
    private var share = "share"

    // 收藏
    val collect = "collect"

    // 我的收藏
    val myCollect = "my_collect"

    val dislikeFeed = "dislike_feed"

    // 追合辑
    val mix = "mix"

    // 关注
    val groupFollow = "group_follow"
    val profileFollow = "profile_follow"

    //ecom anchor
    val ecomAnchor = "ecom_anchor"

    val clickReport = "click_report"

    private const val carcardLike = "carcard_like"

    fun toTrackingLabel(aoLoginType: String): String {
        // Compares by string value, so "like" maps to "commend" and both follow types map to
        // "follow". Unlisted types such as "dislike_feed" or "ecom_anchor" map to "default".
        return if (aoLoginType == like) {
            "commend" //点赞
        } else if (aoLoginType == comment) { //评论
            "comment"
        } else if (aoLoginType == share) {
            "share"
        } else if (aoLoginType == collect) {
            "video_collect_single"
        } else if (aoLoginType == myCollect) {
            "video_my_collection"
        } else if (aoLoginType == mix) {
            "collect_group"
        } else if (aoLoginType == groupFollow || aoLoginType == profileFollow) {
            "follow"
        } else if (aoLoginType == clickReport) {
            "report"
        } else {
            "default"
        }
    }
}
