/*
 * Service contract that reads stored sync items for a device and user pair; the lookup may throw
 * SQLException.
 */
package com.bytedance.sync.persistence;

import android.database.SQLException;

import com.bytedance.sync.model.SyncItem;
import com.ss.android.ug.bus.IUgBusService;

import java.util.Collection;

public interface SnapshotDao extends IUgBusService {
    Collection<SyncItem> querySyncItems(String did, String uid) throws SQLException;
}
