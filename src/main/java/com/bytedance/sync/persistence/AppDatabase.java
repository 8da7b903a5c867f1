/*
 * Declares the Room database over the five sync tables at schema version 1; Room generates the
 * concrete subclass from this abstract class. The registered converters map field types Room can't
 * store directly to column values; for example, DataTypeConverter stores a DataType as its int
 * value.
 */
package com.bytedance.sync.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.bytedance.sync.persistence.a.BusinessEntity;
import com.bytedance.sync.persistence.b.BucketConverter;
import com.bytedance.sync.persistence.b.DataTypeConverter;
import com.bytedance.sync.persistence.b.ListConverter;
import com.bytedance.sync.persistence.b.ProtocolConverter;
import com.bytedance.sync.persistence.c.CursorEntity;
import com.bytedance.sync.persistence.c.SyncLogEntity;
import com.bytedance.sync.persistence.d.SnapshotEntity;
import com.bytedance.sync.persistence.e.UploadSyncLogEntity;

@Database(entities = {BusinessEntity.class, SnapshotEntity.class, SyncLogEntity.class, CursorEntity.class, UploadSyncLogEntity.class},
        version = 1)
@TypeConverters({ProtocolConverter.class, ListConverter.class, BucketConverter.class, DataTypeConverter.class})
public abstract class AppDatabase extends RoomDatabase {
}
