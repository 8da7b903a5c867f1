/*
 * Room entity for t_snapshot, keyed jointly by sync_id and business_id.
 */
package com.bytedance.sync.persistence.d;

import androidx.room.Entity;

@Entity(tableName = "t_snapshot", primaryKeys = {"sync_id", "business_id"})
public class SnapshotEntity {
}
