// Stand-in for the exciting-video SDK's Lynx send-reward callback (com.ss.android.excitingvideo.ISendRewardListener).
package com.ss.android.excitingvideo;

import java.util.Map;

/** The Lynx page asks for the reward; true when a repeat reward was sent. */
public interface ISendRewardListener {
    boolean sendReward(boolean withRewardAgain, Map<String, ?> extraMap, Map<String, ?> coinExtraMap);
}
