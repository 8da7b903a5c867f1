// Stand-in for the video engine's (TTVideoEngine) video reference: id, duration and the streams of one video.
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRef extends FieldRecord {
    /** Field numbers: 1 status, 2 video id, 3 duration in seconds, 4 poster url. */
    private static final String[] NAMES = {null, "status", "video_id", "video_duration", "poster_url"};

    private JSONObject source;
    private final List<VideoInfo> videoInfoList = new ArrayList<>();
    private final List<VideoThumbInfo> thumbInfoList = new ArrayList<>();

    @Override
    protected String[] fieldNames() {
        return NAMES;
    }

    /** Reads the id, duration and thumbs; the streams are read by setUpResolution. */
    public void extractFields(JSONObject json) {
        source = json;
        readFields(json);
        thumbInfoList.clear();
        JSONArray thumbs = json.optJSONArray("big_thumbs");
        if (thumbs != null) {
            for (int i = 0; i < thumbs.length(); i++) {
                JSONObject t = thumbs.optJSONObject(i);
                if (t != null) thumbInfoList.add(new VideoThumbInfo(t));
            }
        }
        setUpResolution(null);
    }

    /** (Re)builds the stream list, naming each stream's resolution through the given definition map. */
    public void setUpResolution(Map<String, Resolution> resolutionMap) {
        videoInfoList.clear();
        if (source == null) return;
        JSONArray list = source.optJSONArray("video_list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null) {
                    VideoInfo info = new VideoInfo();
                    info.extractFields(o, resolutionMap);
                    videoInfoList.add(info);
                }
            }
        }
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }

    public List<VideoThumbInfo> getThumbInfoList() {
        return thumbInfoList;
    }
}
