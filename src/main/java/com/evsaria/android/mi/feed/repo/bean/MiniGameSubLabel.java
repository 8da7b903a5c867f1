package com.evsaria.android.mi.feed.repo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * A small label of a mini-game card (e.g. the play count).
 */
public class MiniGameSubLabel implements Serializable {
    @SerializedName("text")
    private String text;
    @SerializedName("icon")
    private String icon;

    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public String getIcon() { return icon; }
    public void setIcon(String v) { this.icon = v; }
}
