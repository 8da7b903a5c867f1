// Stand-in for the video engine's (TTVideoEngine) play-event listener.
package com.ss.ttvideoengine.log;

public interface VideoEventListener {
    void onEvent();

    default void onEventV2(String eventName) {}
}
