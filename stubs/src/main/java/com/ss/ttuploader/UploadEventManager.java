// Stand-in for the ttuploader SDK (com.ss.ttuploader): the log of upload events the host reads after an upload.
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray imageEvents = new JSONArray();
    private JSONArray videoEvents = new JSONArray();

    synchronized void addImageEvent(JSONObject event) {
        imageEvents.put(event);
    }

    synchronized void addVideoEvent(JSONObject event) {
        videoEvents.put(event);
    }

    /** The image events since the last pop. */
    public synchronized JSONArray popAllImageEvents() {
        JSONArray events = imageEvents;
        imageEvents = new JSONArray();
        return events;
    }

    /** The video events since the last pop. */
    public synchronized JSONArray popAllEvents() {
        JSONArray events = videoEvents;
        videoEvents = new JSONArray();
        return events;
    }
}
