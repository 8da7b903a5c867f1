/*
 * Room entity for rows of the impression_new table: each row holds a key name, list type, session
 * id, a JSON array of impressions and an extra string, with the array stored as text through
 * JsonArrayConverters.
 */
package com.bytedance.article.common.impressionimpl.db.impression;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.bytedance.article.common.impression.model.ImpressionData;

import org.json.JSONArray;

@Entity(tableName = "impression_new")
@TypeConverters({JsonArrayConverters.class})
public class ImpressionEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;
    @ColumnInfo(name = "key_name")
    public String keyName;
    @ColumnInfo(name = "list_type")
    public int listType;
    @ColumnInfo(name = "session_id")
    public Long sessionId;
    @ColumnInfo(name = "impression")
    public JSONArray impression;
    @ColumnInfo(name = "extra")
    public String extra;

    public ImpressionEntity() {

    }

    // Copies the five data fields from an ImpressionData; rowId stays 0, so Room's autoGenerate
    // assigns a new key on insert.
    public ImpressionEntity(ImpressionData impressionBean) {
        keyName = impressionBean.keyName;
        listType = impressionBean.listType;
        sessionId = impressionBean.sessionId;
        impression = impressionBean.impression;
        extra = impressionBean.extra;
    }
}
