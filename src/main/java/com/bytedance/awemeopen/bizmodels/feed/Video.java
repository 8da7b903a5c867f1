/*
 * Holds the video fields Gson fills from the server: size, duration, play address, several covers,
 * bit-rate variants, thumbnails and CDN expiry. The class is also Java-serializable, and its
 * custom writeObject and readObject pair carries the big_thumbs list outside the default field
 * pass. writeObject appends that list as one JSON array string after the default fields, and
 * readObject reads that string back and parses it into a new list. The two methods must keep this
 * order of reads and writes in step.
 */
package com.bytedance.awemeopen.bizmodels.feed;

import com.bytedance.awemeopen.bizmodels.feed.base.UrlStruct;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The video of an Aweme: size, duration (ms), play addresses and covers. */
public class Video implements Serializable {
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("duration")
    private long duration;

    @SerializedName("play_addr")
    private PlayAddr playAddr;

    @SerializedName("origin_cover")
    private UrlStruct originCover;

    @SerializedName("cover")
    private UrlStruct cover;

    @SerializedName("optimized_cover")
    private UrlStruct optimizedCover;

    /** The blurred cover shown behind the video. */
    @SerializedName("blur_cover")
    public UrlStruct blurCover;

    @SerializedName("animated_cover")
    private UrlStruct animatedCover;

    @SerializedName("dynamic_cover")
    private UrlStruct dynamicCover;

    /** The server asks for the still cover even where a dynamic one exists. */
    @SerializedName("use_static_cover")
    private boolean useStaticCover;

    /**
     * Kept as raw JSON elements; when the object is serialized they travel as text, not through
     * the default field pass.
     */
    @SerializedName("big_thumbs")
    private List<JsonElement> videoThumbs;

    @SerializedName("bit_rate")
    private List<BitRate> bitRate;

    /** When the CDN urls expire (seconds); 0 or less when unknown. */
    @SerializedName("cdn_url_expired")
    private long cdnUrlExpired;

    /** Loudness metadata handed to the player (PlayRequest.volumeLoudMeta). */
    @SerializedName("meta")
    private String meta;

    /**
     * Null when the response carries no bit_rate list; each entry is one quality variant of this
     * video.
     */
    public List<BitRate> getBitRate() {
        return bitRate;
    }

    public long getCdnUrlExpired() {
        return cdnUrlExpired;
    }

    public String getMeta() {
        return meta;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    /** The same duration, as the player's callers name it. */
    public long getVideoLength() {
        return duration;
    }

    public PlayAddr getPlayAddr() {
        return playAddr;
    }

    /** The address to play: play_addr. */
    public PlayAddr getProperPlayAddr() {
        return playAddr;
    }

    public boolean isUseStaticCover() {
        return useStaticCover;
    }

    public UrlStruct getOriginCover() {
        return originCover;
    }

    public UrlStruct getCover() {
        return cover;
    }

    public UrlStruct getOptimizedCover() {
        return optimizedCover;
    }

    public UrlStruct getAnimatedCover() {
        return animatedCover;
    }

    public UrlStruct getDynamicCover() {
        return dynamicCover;
    }

    /** The cover to show when playback is reset: the plain cover, else the origin cover. */
    public UrlStruct getResetCover() {
        // Falls back only when cover is null; a non-null cover with an empty url list is still
        // returned.
        return cover != null ? cover : originCover;
    }

    public List<JsonElement> getVideoThumbs() {
        return videoThumbs;
    }

    /**
     * Clears videoThumbs during defaultWriteObject so the default pass writes null for it. The
     * finally block restores it even if that write throws.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<JsonElement> thumbs = videoThumbs;
        videoThumbs = null;
        try {
            out.defaultWriteObject();
        } finally {
            videoThumbs = thumbs;
        }
        String json = null;
        if (thumbs != null) {
            // Copies each element into a JsonArray, so a list of two objects is written as
            // "[{...},{...}]".
            JsonArray array = new JsonArray();
            for (JsonElement e : thumbs) {
                array.add(e);
            }
            json = array.toString();
        }
        // Written even when null, so readObject always has one object to read after the default
        // fields.
        out.writeObject(json);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must run first, mirroring the order in writeObject.
        in.defaultReadObject();
        String json;
        try {
            json = (String) in.readObject();
        } catch (OptionalDataException e) {
            return;
        }
        // A null string means there were no thumbnails, so the field keeps its value from the
        // default read.
        if (json != null) {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            List<JsonElement> thumbs = new ArrayList<>();
            for (JsonElement e : array) {
                thumbs.add(e);
            }
            // A fresh ArrayList replaces the field, whatever list type was serialized.
            videoThumbs = thumbs;
        }
    }
}
