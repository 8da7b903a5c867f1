// Stand-in for the video engine's (TTVideoEngine) debug overlay: writes the engine state into the given view when it is a TextView.
package com.ss.ttvideoengine.debug;

import android.view.View;
import android.widget.TextView;
import com.ss.ttvideoengine.TTVideoEngine;

public class DebugTools {
    public static boolean DEBUG;

    private View hudView;
    private TTVideoEngine engine;

    public void setInfoHudView(View view) {
        this.hudView = view;
    }

    public void setVideoEngine(TTVideoEngine engine) {
        this.engine = engine;
    }

    public void start() {
        if (DEBUG && hudView instanceof TextView && engine != null) {
            ((TextView) hudView).setText("state=" + engine.getPlaybackState()
                    + " pos=" + engine.getCurrentPlaybackTime() + "/" + engine.getDuration());
        }
    }
}
