// Stand-in for the ad download SDK (com.ss.android.downloadlib.event.AdEventHandler): the SDK's download events, handed
// to the listeners the host registered (and logged).
package com.ss.android.downloadlib.event;

import android.util.Log;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdEventHandler {
    public interface Listener {
        void onEvent(String tag, String label, JSONObject extJson, DownloadModel model);
    }

    private static final AdEventHandler INSTANCE = new AdEventHandler();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static AdEventHandler getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void sendEvent(String tag, String label, JSONObject extJson, DownloadModel model,
                          DownloadEventConfig eventConfig, DownloadController controller) {
        Log.i("AdEventHandler", tag + " " + label + " " + (model != null ? model.getDownloadUrl() : ""));
        for (Listener listener : listeners) {
            listener.onEvent(tag, label, extJson, model);
        }
    }
}
