// Stand-in for the video engine's (TTVideoEngine) callback interface: the listener events plus buffering start/end.
package com.ss.ttvideoengine;

public interface VideoEngineCallback extends VideoEngineListener {
    default void onBufferStart(int reason, int afterFirstFrame, int action) {}
    default void onBufferEnd(int code) {}
}
