/*
 * Gson-mapped episode of an album: its own id, the id of its album, sequence number, title, intro,
 * duration, a display-forbidden flag and a list of cover images. The accessors only read and write
 * fields.
 */
package com.evsaria.android.mi.feed.repo.bean.metadata;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;

/**
 * An episode of an album.
 */
public class EpisodeInfo implements Serializable {
    @SerializedName("episode_id")
    private long episodeId;
    @SerializedName("album_id")
    private long albumId;
    /**
     * The position within the album as the server sends it; nothing here checks it against other
     * episodes.
     */
    @SerializedName("seq")
    private int seq;
    @SerializedName("title")
    private String title;
    @SerializedName("intro")
    private String intro;
    /**
     * Held as a double, so fractional durations survive; the unit is set by the server, not by
     * this class.
     */
    @SerializedName("duration")
    private double duration;
    @SerializedName("display_forbidden")
    private boolean displayForbidden;
    /**
     * Null when the key is absent. Callers picking a cover must handle both a null list and an
     * empty one.
     */
    @SerializedName("cover_info_list")
    private List<ImageModel> coverInfoList;

    public long getEpisodeId() { return episodeId; }
    public void setEpisodeId(long v) { this.episodeId = v; }
    public long getAlbumId() { return albumId; }
    public void setAlbumId(long v) { this.albumId = v; }
    public int getSeq() { return seq; }
    public void setSeq(int v) { this.seq = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public String getIntro() { return intro; }
    public void setIntro(String v) { this.intro = v; }
    public double getDuration() { return duration; }
    public void setDuration(double v) { this.duration = v; }
    public boolean isDisplayForbidden() { return displayForbidden; }
    public boolean getDisplayForbidden() { return displayForbidden; }
    public void setDisplayForbidden(boolean v) { this.displayForbidden = v; }
    public List<ImageModel> getCoverInfoList() { return coverInfoList; }
    public void setCoverInfoList(List<ImageModel> v) { this.coverInfoList = v; }
}
