/*
 * Backs three synchronous storage calls, set, get and remove, with the BridgeStorageManager
 * singleton. Each call makes a fresh JSONObject, passes the key and the disk_storage flag to the
 * manager, and lets the manager write into that object. The object is then returned as a success
 * result with an empty message.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.m_web.storage.BridgeStorageManager
import org.json.JSONObject

class StorageBridge {
    @BridgeMethod(value = "app.setStorage",sync = "SYNC")
    fun setStorage(@BridgeContext context: IBridgeContext,
                            @BridgeParam(value = "key") key: String,
                            @BridgeParam(value = "data") data: String,
                            @BridgeParam(value = "value") value: String,
                            @BridgeParam(value = "disk_storage") diskStorage: Boolean):BridgeResult{
        val result = JSONObject()
        // "data" takes precedence; fall back to "value" when it is empty
        if (data.isEmpty()) {
            // With data "" and value "1", "1" is stored. With data "x" and value "1", "x" is
            // stored instead.
            BridgeStorageManager.getInstance().setStorage(key, value, diskStorage, result)
        } else {
            BridgeStorageManager.getInstance().setStorage(key, data, diskStorage, result)
        }
        // The result is always a success. Anything the manager reports is visible only inside
        // result.
        return BridgeResult.createSuccessResult(result,"")
    }

    @BridgeMethod(value = "app.getStorage",sync = "SYNC")
    fun getStorage(@BridgeContext context: IBridgeContext,
                            @BridgeParam(value = "key") key: String,
                            @BridgeParam(value = "disk_storage") diskStorage: Boolean):BridgeResult {
        val data = JSONObject()
        // Whatever the manager writes into data, for the key and the chosen storage, is the page's
        // whole response.
        BridgeStorageManager.getInstance().getStorage(key, diskStorage, data)
        return BridgeResult.createSuccessResult(data,"")
    }

    @BridgeMethod(value = "app.removeStorage",sync = "SYNC")
    fun removeStorage(@BridgeContext context: IBridgeContext,
                            @BridgeParam(value = "key") key: String,@BridgeParam(value = "data") data: String,
                            @BridgeParam(value = "disk_storage") diskStorage: Boolean):BridgeResult {
        val result = JSONObject()
        // The data parameter is not passed on, so only the key and the disk_storage flag pick what
        // is removed.
        BridgeStorageManager.getInstance().removeStorage(key, diskStorage, result)
        return BridgeResult.createSuccessResult(result,"")
    }
}
