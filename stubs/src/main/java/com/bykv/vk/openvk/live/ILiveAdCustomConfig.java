// Stand-in for the Pangle SDK's live-ad hook (com.bykv.vk.openvk.live.ILiveAdCustomConfig): what the host app does
// for the SDK's live-room ads (open a live room by schema, log an event, answer an action, name the entry points).
package com.bykv.vk.openvk.live;

import android.os.Bundle;

import org.json.JSONObject;

public interface ILiveAdCustomConfig {
    /** Opens the live room of the schema; 0 when opened. */
    int openLR(String schema);

    void onEventV3(String event, JSONObject paramsJson);

    Object invoke(int action, Bundle params);

    String convertToEnterFromMerge(int adSlotType);

    String convertToEnterMethod(int adSlotType, boolean isLiveStream);
}
