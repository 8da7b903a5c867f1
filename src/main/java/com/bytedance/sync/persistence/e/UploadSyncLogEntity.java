/*
 * Room entity mapped to t_upload_synclog; it declares no columns.
 */
package com.bytedance.sync.persistence.e;

import androidx.room.Entity;

@Entity(tableName = "t_upload_synclog")
public class UploadSyncLogEntity {
}
