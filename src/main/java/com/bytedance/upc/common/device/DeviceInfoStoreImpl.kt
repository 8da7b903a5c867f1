/*
 * Keeps the last device, user and install ids and writes all three as one JSON string through
 * StorageWriter on each save.
 */
package com.bytedance.upc.common.device

import android.text.TextUtils
import com.bytedance.upc.common.storage.StorageWriter
import org.json.JSONObject

internal class DeviceInfoStoreImpl : DeviceInfoStore {
    private val deviceIdKey = "deviceId"
    private val userIdKey = "userId"
    private val installIdKey = "installId"
    private var deviceId: String? = null
    private var userId: String? = null
    private var installId: String? = null

    override fun save(deviceId: String?, userId: String?, installId: String?) {
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId
        }
        // Unlike the other two ids, userId is always replaced, so passing null clears it; org.json
        // then leaves null values out of the written JSON.
        this.userId = userId
        if (!TextUtils.isEmpty(installId)) {
            this.installId = installId
        }
        val json = JSONObject()
        json.put(deviceIdKey, this.deviceId)
        json.put(userIdKey, this.userId)
        json.put(installIdKey, this.installId)
        StorageWriter.write(json.toString())
    }
}
