// Stand-in for the exciting-video SDK's Lynx status callback (com.ss.android.excitingvideo.INotifyStatusListener).
package com.ss.android.excitingvideo;

import org.json.JSONObject;

/** Told the reward progress the Lynx page reports (reward_stage, inspire_time, watched_time, extra). */
public interface INotifyStatusListener {
    void notifyStatus(JSONObject jsonObject);
}
