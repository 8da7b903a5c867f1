package com.ss.android.excitingvideo;

/** The host's event bus that carries reward status events into the SDK (RewardAdEventBusManager). */
public interface IRewardAdEventBusDepend {
    void register();

    void unregister();
}
