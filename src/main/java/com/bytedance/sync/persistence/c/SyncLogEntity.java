/*
 * Room entity for t_synclog with a composite key of sync_id and sync_cursor.
 */
package com.bytedance.sync.persistence.c;

import androidx.room.Entity;

@Entity(tableName = "t_synclog", primaryKeys = {"sync_id", "sync_cursor"})
public class SyncLogEntity {
    
}
