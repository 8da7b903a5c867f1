// Stand-in for the video engine's (TTVideoEngine) one-stream record (url, size, definition) of a video model.
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;
import java.util.Map;
import org.json.JSONObject;

public class VideoInfo extends FieldRecord {
    /** Field numbers: 0 width, 1 main url, 2 backup url, 3 height, 4 bitrate, 5 codec, 6 format, 7 definition, 8 fps, 12 size. */
    private static final String[] NAMES = {"vwidth", "main_url", "backup_url_1", "vheight", "bitrate",
            "codec_type", "vtype", "definition", "fps", null, null, null, "size"};

    private Resolution resolution;

    @Override
    protected String[] fieldNames() {
        return NAMES;
    }

    public void extractFields(JSONObject json, Map<String, Resolution> resolutionMap) {
        readFields(json);
        String def = getValueStr(7);
        if (def != null) {
            resolution = resolutionMap != null && resolutionMap.containsKey(def)
                    ? resolutionMap.get(def) : Resolution.fromDefinition(def);
        }
    }

    public Resolution getResolution() {
        return resolution;
    }

    public String getMainUrl() {
        return getValueStr(1);
    }
}
