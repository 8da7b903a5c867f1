// Stand-in for the video engine's (TTVideoEngine) thumbnail sprite record of a video model.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoThumbInfo extends FieldRecord {
    /** Field numbers: 0 width, 1 url, 2 backup url, 3 height, 4 rows, 5 columns, 6 interval, 7 start, 8 end, 9 format. */
    private static final String[] NAMES = {"img_x_size", "img_url", "img_backup_url", "img_y_size", "img_x_len",
            "img_y_len", "interval", "start", "end", "format"};

    public VideoThumbInfo(JSONObject json) {
        readFields(json);
    }

    @Override
    protected String[] fieldNames() {
        return NAMES;
    }
}
