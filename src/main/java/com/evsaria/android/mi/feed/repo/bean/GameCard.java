/*
 * Gson bean for the mini game a card opens. It holds the id, title, icon and schema, read from the
 * keys named in the annotations (the id from "game_id"). It is Serializable, so it can be written
 * as a Java object stream.
 */
package com.evsaria.android.mi.feed.repo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * The mini game a card opens.
 */
public class GameCard implements Serializable {
    @SerializedName("game_id")
    private String gameId;
    @SerializedName("title")
    private String title;
    @SerializedName("icon")
    private String icon;
    /**
     * The schema is kept as the raw string from the JSON. Nothing here parses it.
     */
    @SerializedName("schema")
    private String schema;

    public String getGameId() { return gameId; }
    public void setGameId(String v) { this.gameId = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public String getIcon() { return icon; }
    public void setIcon(String v) { this.icon = v; }
    public String getSchema() { return schema; }
    public void setSchema(String v) { this.schema = v; }
}
