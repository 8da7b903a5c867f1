/*
 * Feed creation settings: list id, private page name, optional event callback.
 */
package com.evsaria.android.sp_module.shortplay

data class ShortFeedConfig(
    /** feed流Id */
    val listId: String,

    /** feed页面名称 */
    private val feedPageName: String,

    /** 事件回调 */
    val eventCallback: EventCallback?
) {
}
