// Stand-in for the video engine's (TTVideoEngine) thumbnail sprite record of a video model.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoThumbInfo extends FieldRecord {
    /** Field numbers: 0 x size, 1 url, 2 uri, 3 y size, 4 x len, 5 y len, 6 count, 7 interval, 8 fext, 9 format. */
    private static final String[] NAMES = {"img_x_size", "img_url", "img_uri", "img_y_size", "img_x_len",
            "img_y_len", "img_num", "interval", "fext", "format"};

    public VideoThumbInfo(JSONObject json) {
        readFields(json);
    }

    @Override
    protected String[] fieldNames() {
        return NAMES;
    }
}
