// Stand-in for the video engine's (TTVideoEngine) seek completion callback.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
