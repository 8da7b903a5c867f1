/*
 * Pairs setting key names with default values for the share feature, all held in one object. Each
 * key is a String property with a private setter, most marked @SettingsKey, and sits just above
 * the default it names. Defaults are Booleans, an Int, a URL string and JSONArrays of platform or
 * function identifiers, built once when the object is initialised.
 */
package com.evsaria.android.i_sharecontroller.constants

import com.evsaria.android.social.base.settings.annotation.SettingsKey

import org.json.JSONArray

object ShareSettings {
    /**
     * The setter is private, so outside code can read the key but not reassign it.
     */
    @SettingsKey
    var platformSequenceKey = "share_platform_sequence"
        private set

    var shareSettingsKey = "bds_share_settings"
        private set

    /**
     * Built once. JSONArray is mutable, so a put or remove through this reference changes the
     * default for every later reader. Element order follows the put calls, weixin first and
     * copyLink last.
     */
    val platformSequence = JSONArray().apply {
        put("weixin")
        put("qq")
        put("douyin")
        put("moments")
        put("qzone")
        put("copyLink")
    }

    @SettingsKey
    var videoDownloadOptimizeEnableKey = "video_download_optimize_enable"
        private set

    val videoDownloadOptimizeEnable = false

    @SettingsKey
    var saveVideoShowNewGuideKey = "save_video_show_new_guide"
        private set

    val saveVideoShowNewGuide = false

    @SettingsKey
    var shareDialogPrefixUrlKey = "optimize_share_dialog_content_prefix_url"
        private set

    /**
     * This is a var with a private setter, unlike the val defaults, so only code inside this
     * object can replace it.
     */
    var shareDialogPrefixUrl = "https://h5.share.example/xx"
        private set

    @SettingsKey
    var maxDownloadGuideDialogCountKey = "bds_max_show_download_guide_dialog_count"
        private set

    /**
     * This Int default can also be reassigned only from inside this object.
     */
    var maxDownloadGuideDialogCount = -1
        private set

    @SettingsKey
    var videoEndLayerPlatformSequenceKey = "video_end_layer_share_platform_sequence"
        private set

    /**
     * The same shared-mutable rule applies here. This list puts downloadVideo first and leaves out
     * moments and qzone.
     */
    val videoEndLayerPlatformSequence = JSONArray().apply {
        put("downloadVideo")
        put("weixin")
        put("douyin")
        put("qq")
        put("copyLink")
    }

    @SettingsKey
    var platformFunctionsSequenceKey = "share_platform_functions_sequence"
        private set

    val platformFunctions = JSONArray().apply {
        put("save") // 保存
        put("collect") // 收藏
        put("unCollect") // 取消收藏
        put("generator_pic") // 生成图片
        put("live_wallpaper") // 设置壁纸
        put("long_pic_share") // 长分享
        put("pi") // 幂图
        put("report") // 举报
        put("dislike") // 不喜欢
    }

    @SettingsKey
    var generatorPicPlatformsKey = "generator_pic_platforms"
        private set

    val generatorPicPlatforms = JSONArray().apply {
        put("weixin")
        put("qq")
        put("douyin")
        put("download_pic")
    }

    @SettingsKey
    var medalSharePlatformsKey = "medal_share_platforms"
        private set

    /**
     * After note and download_pic, this list repeats all six entries of platformSequence in the
     * same order.
     */
    val medalSharePlatforms = JSONArray().apply {
        put("note")
        put("download_pic")
        put("weixin")
        put("qq")
        put("douyin")
        put("moments")
        put("qzone")
        put("copyLink")
    }

    @SettingsKey
    var videoDownloadItemStyleKey = "video_download_item_style"
        private set

    val videoDownloadItemStyle = 0

    @SettingsKey
    var shouldShowGeneratorPicKey = "should_show_generator_pic"
        private set

    val shouldShowGeneratorPic = false
}
