/*
 * Room row in the t_cursor table, keyed by sync_id, that records a device id, user id, bucket and
 * server cursor for each sync id.
 */
package com.bytedance.sync.persistence.c;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bytedance.sync.protocal.Bucket;

@Entity(tableName = "t_cursor")
public class CursorEntity {


    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "sync_id")
    public long syncId;

    @ColumnInfo(name = "did")
    public String deviceId;

    @ColumnInfo(name = "uid")
    public String userId;

    /**
     * Bucket isn't a column type Room handles natively, so storing it depends on the database's
     * registered converters.
     */
    @ColumnInfo(name = "bucket")
    public Bucket bucket;

    @ColumnInfo(name = "server_cursor")
    public long serverCursor;

}
