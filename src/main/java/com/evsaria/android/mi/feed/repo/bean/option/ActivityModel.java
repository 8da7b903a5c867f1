/*
 * Gson-mapped activity an item joins: its numeric id, display name and a schema string, each read
 * from the JSON key in its annotation, with only plain accessors.
 */
package com.evsaria.android.mi.feed.repo.bean.option;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * An activity an item takes part in.
 */
public class ActivityModel implements Serializable {
    @SerializedName("activity_id")
    private long activityId;
    @SerializedName("name")
    private String name;
    @SerializedName("schema")
    private String schema;

    public long getActivityId() { return activityId; }
    public void setActivityId(long v) { this.activityId = v; }
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public String getSchema() { return schema; }
    public void setSchema(String v) { this.schema = v; }
}
