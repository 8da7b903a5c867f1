// Stand-in for the video engine's (TTVideoEngine) shared play-event log: engines add events, the listener pops them.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private VideoEventListener listener;
    private int loggerVersion = 1;
    private JSONArray events = new JSONArray();
    private JSONArray eventsV2 = new JSONArray();

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void setLoggerVersion(int version) {
        this.loggerVersion = version;
    }

    public int getLoggerVersion() {
        return loggerVersion;
    }

    /** Called by the engine stand-in when playback of one video ends. */
    public void addEvent(String name, JSONObject event) {
        VideoEventListener l;
        synchronized (this) {
            if (loggerVersion == 2) {
                eventsV2.put(event);
            } else {
                events.put(event);
            }
            l = listener;
        }
        if (l != null) {
            if (loggerVersion == 2) {
                l.onEventV2(name);
            } else {
                l.onEvent();
            }
        }
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray out = events;
        events = new JSONArray();
        return out;
    }

    public synchronized JSONArray popAllEventsV2() {
        JSONArray out = eventsV2;
        eventsV2 = new JSONArray();
        return out;
    }
}
