/*
 * Lists native rewarded-video events, each with a label, an optional refer value, and a tag that
 * is detail_ad for every entry.
 */
package com.ss.android.excitingvideo.sdk

enum class RewardAdVideoNativeEvent(val label: String, val refer: String? = null, val tag: String = "detail_ad") {
    SHOW("show"),
    SHOW_OVER("show_over"),
    OTHER_SHOW("othershow", "card"),
    CLICK_AVATAR("click", "photo"),
    CLICK_SOURCE("click", "source"),
    CLICK_TITLE("click", "title"),
    CLICK_BUTTON("click", "more_button"),
    CLICK_OTHER("click", "blank"),
    CLICK_ACTION("click", "call_button"),
    /**
     * CLICK_ACTION and CLICK_CALL_ACTION share the refer call_button and differ only in label;
     * DIALOG_CONTINUE and DIALOG_CLOSE likewise share otherclick.
     */
    CLICK_CALL_ACTION("click_call", "call_button"),
    CLICK_COUNSEL("click", "consult_button"),
    CLICK_FORM("click", "reserve_button"),
    CLOSE("close"),
    DIALOG_CONTINUE("otherclick", "cancel"),
    DIALOG_CLOSE("otherclick", "confirm"),
    CLOSE_VOICE("mute"),
    OPEN_VOICE("vocal"),
    RECEIVE_AWARD("receive_award")
}
