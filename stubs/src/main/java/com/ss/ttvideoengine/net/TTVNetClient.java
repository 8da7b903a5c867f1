// Stand-in for the video engine's (TTVideoEngine) network client hook used to fetch play info.
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Error;
import java.util.Map;
import org.json.JSONObject;

public abstract class TTVNetClient {
    public interface CompletionListener {
        void onCompletion(JSONObject result, Error error);
    }

    public abstract void startTask(String url, Map<String, String> headers, CompletionListener listener);

    public void cancel() {
    }
}
