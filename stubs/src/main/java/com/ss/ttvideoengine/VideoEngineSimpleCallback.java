// Stand-in for the video engine's (TTVideoEngine) adapter class of VideoEngineCallback (all events ignored unless overridden).
package com.ss.ttvideoengine;

public abstract class VideoEngineSimpleCallback implements VideoEngineCallback {
}
