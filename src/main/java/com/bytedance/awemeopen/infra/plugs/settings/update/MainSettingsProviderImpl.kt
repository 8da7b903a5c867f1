/*
 * Holds no state. Each call looks up the updater for the given app id through
 * BdpSettingsUpdater.getUpdater and passes the update, mock or clear request to it unchanged.
 */
package com.bytedance.awemeopen.infra.plugs.settings.update

import androidx.annotation.Keep
import com.bytedance.bdp.bdpbase.annotation.MainProcess
import org.json.JSONObject

@MainProcess
@Keep
object MainSettingsProviderImpl {

    fun updateSettings(bdpAppId : String, params: Map<String, String?>, force: Boolean, from: String) {
        BdpSettingsUpdater.getUpdater(bdpAppId).updateSettings(params, force, from)
    }

    fun setMockSettings(bdpAppId : String, key: String, settings: JSONObject?) {
        BdpSettingsUpdater.getUpdater(bdpAppId).setMockSettings(key, settings)
    }

    fun clearMockSettings(bdpAppId : String) {
        BdpSettingsUpdater.getUpdater(bdpAppId).clearMockSettings()
    }

}
