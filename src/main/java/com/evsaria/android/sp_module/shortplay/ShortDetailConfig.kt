/*
 * Carries what openDramaDetail needs to open a drama's detail page. Only dramaId and enterFrom
 * must be given. Episode and subType default to 1, the text fields to empty strings, logParams to
 * null and the numeric fields to 0.
 */
package com.evsaria.android.sp_module.shortplay

data class ShortDetailConfig(
    /**
     * 短剧id
     */
    val dramaId: Long,

    /**
     * 进入的集数
     */
    val dramaEpisode: Int = 1,

    /**
     * 进入详情页来源
     */
    val enterFrom: String,

    /**
     * 剧的类型
     */
    val subType: Int = 1,

    /**
     * 附加埋点参数
     */
    val logParams: Map<String, Any>? = null,

    /**
     * 封面图
     */
    val cover: String? = "",

    /**
     * 标题
     */
    val title: String? = "",

    /**
     * 副标题
     */
    val subTitle: String? = "",

    /**
     * 倒计时
     */
    val countDown: Int = 0,

    /**
     * 播放量
     */
    val playCount: Long = 0,

    /**
     * 是否显示UG弹窗，默认为false
     */
    private val showUGDialog: Boolean = false,

    /**
     * UG短剧id
     */
    val ugShortPlayId: Long = 0,

    /**
     * 剧的总集数
     */
    val total: Int = 0,
) {
    /**
     * Read-only access to the private showUGDialog flag, false unless set.
     */
    val isShowUGDialog: Boolean
        get() = showUGDialog


}
