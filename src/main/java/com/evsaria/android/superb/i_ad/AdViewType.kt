/*
 * Holds the ad view-type values, each built once by TypeGenerator.generateViewType from a string
 * that matches the field's own name. All values are computed when the object is first initialized,
 * in the order they are declared. Adding a type means adding another field with its own name
 * string; nothing else here derives or checks the values.
 */
package com.evsaria.android.superb.i_ad

import com.evsaria.android.mi.feed.repo.utils.TypeGenerator

import kotlin.jvm.JvmField

object AdViewType {
    @JvmField
    val AD_VIEW_NOTE = TypeGenerator.generateViewType("AD_VIEW_NOTE")

    @JvmField
    val AD_VIEW_VIDEO = TypeGenerator.generateViewType("AD_VIEW_VIDEO")

    @JvmField
    val AD_COMMENT_VIEW = TypeGenerator.generateViewType("AD_COMMENT_VIEW")

    @JvmField
    val AD_ITEM_DETAIL_VIEW = TypeGenerator.generateViewType("AD_ITEM_DETAIL_VIEW")

    @JvmField
    val AD_SIMPLE_COMMENT_VIEW = TypeGenerator.generateViewType("AD_SIMPLE_COMMENT_VIEW")

    @JvmField
    val AD_IN_STREAM_VIEW = TypeGenerator.generateViewType("AD_IN_STREAM_VIEW")

    @JvmField
    val AD_VIEW_IMMERSIVE_VIDEO = TypeGenerator.generateViewType("AD_VIEW_IMMERSIVE_VIDEO")

    //头条联盟信息流广告
    @JvmField
    val AD_VIEW_PANGLE_NOTE = TypeGenerator.generateViewType("AD_VIEW_PANGLE_NOTE")

    /**
     * Like the others, this type is keyed only by its name string, so a new entry must not reuse a
     * name already in this object.
     */
    @JvmField
    val AD_VIEW_PANGLE_VIDEO = TypeGenerator.generateViewType("AD_VIEW_PANGLE_VIDEO")

    //热介人广告
    @JvmField
    val AD_VIEW_PANGLE_SELF_VIDEO = TypeGenerator.generateViewType("AD_VIEW_PANGLE_SELF_VIDEO")

    // 沉浸页头条联盟信息流广告
    @JvmField
    val AD_VIEW_PANGLE_IMMERSIVE_VIDEO = TypeGenerator.generateViewType("AD_VIEW_PANGLE_IMMERSIVE_VIDEO")

    //短剧插入广告
    @JvmField
    val AD_VIEW_PANGLE_SHORT_PLAY_INSERT_VIDEO = TypeGenerator.generateViewType("AD_VIEW_PANGLE_SHORT_PLAY_INSERT_VIDEO")

    // 头条联盟广告评论
    @JvmField
    val PANGOLIN_AD_COMMENT_VIEW = TypeGenerator.generateViewType("PANGOLIN_AD_COMMENT_VIEW")

    //千川直播间广告 Feed沉浸播放
    @JvmField
    val AD_PANGOLIN_FEED_LIVE_VIEW = TypeGenerator.generateViewType("AD_PANGOLIN_FEED_LIVE_VIEW")

    //千川直播间广告 沉浸页播放
    @JvmField
    val AD_PANGOLIN_IMMERSIVE_LIVE_VIEW = TypeGenerator.generateViewType("AD_PANGOLIN_IMMERSIVE_LIVE_VIEW")

    //千川电商视频广告 Feed沉浸播放
    @JvmField
    val AD_QIAN_CHUAN_VIDEO_VIEW = TypeGenerator.generateViewType("AD_QIAN_CHUAN_VIDEO_VIEW")

    //千川电商视频广告 沉浸页播放
    @JvmField
    val AD_QIAN_CHUAN_VIDEO_IMMERSIVE_VIEW =
            TypeGenerator.generateViewType("AD_QIAN_CHUAN_VIDEO_IMMERSIVE_VIEW")

    //GroMore 占位的空view
    @JvmField
    val AD_GROMORE_EMPTY_VIEW = TypeGenerator.generateViewType("AD_GROMORE_EMPTY_VIEW")

    //直播间广告评论
    @JvmField
    val LIVE_AD_COMMENT_VIEW = TypeGenerator.generateViewType("LIVE_AD_COMMENT_VIEW")
}
