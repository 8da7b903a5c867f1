/*
 * Gson-mapped card for a mini game, holding its id, title, icon string, total player count, a list
 * of UserInfo players and a schema.
 */
package com.evsaria.android.mi.feed.repo.bean.metadata;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.mi.usercenter.model.UserInfo;

/**
 * A mini-game card attached to an item.
 */
public class GameCardInfo implements Serializable {
    /**
     * The id is a String, not a long like most ids in these beans.
     */
    @SerializedName("game_id")
    private String gameId;
    @SerializedName("game_title")
    private String gameTitle;
    @SerializedName("game_icon")
    private String gameIcon;
    /**
     * A separate field, not derived from gameUsers, so it can exceed that list's size; nothing
     * ties the two together.
     */
    @SerializedName("total_user_count")
    private long totalUserCount;
    @SerializedName("game_users")
    private List<UserInfo> gameUsers;
    @SerializedName("schema")
    private String schema;

    public String getGameId() { return gameId; }
    public void setGameId(String v) { this.gameId = v; }
    public String getGameTitle() { return gameTitle; }
    public void setGameTitle(String v) { this.gameTitle = v; }
    public String getGameIcon() { return gameIcon; }
    public void setGameIcon(String v) { this.gameIcon = v; }
    public long getTotalUserCount() { return totalUserCount; }
    public void setTotalUserCount(long v) { this.totalUserCount = v; }
    public List<UserInfo> getGameUsers() { return gameUsers; }
    public void setGameUsers(List<UserInfo> v) { this.gameUsers = v; }
    public String getSchema() { return schema; }
    public void setSchema(String v) { this.schema = v; }
}
