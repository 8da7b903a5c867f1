/*
 * Reads a download ad's event settings from one JSON object, once, into final fields that only
 * getters expose. Labels are empty strings when absent, and the flags fall back to fixed defaults.
 */
package com.ss.android.excitingvideo.model;

import org.json.JSONObject;

/** The event labels a download ad reports through the host's downloader (BaseAd.getDownloadEvent). */
public class DownloadEvent {
    private final String clickLabel;
    private final String clickButtonTag;
    private final String clickStartLabel;
    private final String clickPauseLabel;
    private final String clickContinueLabel;
    private final String clickInstallLabel;
    private final String clickRefer;
    private final boolean enableClickEvent;
    private final boolean enableV3Event;
    private final boolean clickButton;
    private final JSONObject extraJson;
    private final Object extraEventObject;

    /**
     * json must not be null, since optString is called on it directly; BaseAd builds this only
     * when download_event is an object.
     */
    public DownloadEvent(JSONObject json) {
        clickLabel = json.optString("click_label");
        clickButtonTag = json.optString("click_button_tag");
        clickStartLabel = json.optString("click_start_label");
        clickPauseLabel = json.optString("click_pause_label");
        clickContinueLabel = json.optString("click_continue_label");
        clickInstallLabel = json.optString("click_install_label");
        // The JSON key is refer, not click_refer.
        clickRefer = json.optString("refer");
        // Click events default to on when the key is absent, while enableV3Event and clickButton
        // default to off.
        enableClickEvent = json.optBoolean("enable_click_event", true);
        enableV3Event = json.optBoolean("enable_v3_event");
        clickButton = json.optBoolean("is_click_button");
        // Null when extra is absent or is not an object.
        extraJson = json.optJSONObject("extra");
        // Whatever value sits under extra_event_object, of any JSON type, or null when absent.
        extraEventObject = json.opt("extra_event_object");
    }

    public String getClickLabel() { return clickLabel; }
    public String getClickButtonTag() { return clickButtonTag; }
    public String getClickStartLabel() { return clickStartLabel; }
    public String getClickPauseLabel() { return clickPauseLabel; }
    public String getClickContinueLabel() { return clickContinueLabel; }
    public String getClickInstallLabel() { return clickInstallLabel; }
    public String getClickRefer() { return clickRefer; }
    public boolean isEnableClickEvent() { return enableClickEvent; }
    public boolean isEnableV3Event() { return enableV3Event; }
    public boolean isClickButton() { return clickButton; }
    public JSONObject getExtraJson() { return extraJson; }
    public Object getExtraEventObject() { return extraEventObject; }
}
