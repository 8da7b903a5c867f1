/*
 * Wraps the silent login service looked up once from BdpManager; login asks the supplied
 * DialogLauncher to show a dialog for the activity and loginSource with a DialogOptions object.
 */
package com.bytedance.awemeopen.domain.user.login.silent

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.platform.thirdparty.DialogLauncher
import com.bytedance.awemeopen.bizmodels.platform.thirdparty.DialogOptions
import com.bytedance.awemeopen.domain.user.login.LoginCallback
import com.bytedance.awemeopen.user.serviceapi.silent.AoSilentLoginService
import com.bytedance.bdp.bdpbase.manager.BdpManager

object SilentLoginHelper {
    private val silentLoginService = BdpManager.getInst()
        .getService(AoSilentLoginService::class.java)

    /**
     * True only when the service lookup found an implementation.
     */
    fun isAvailable(): Boolean = silentLoginService != null

    fun logout() {
        silentLoginService?.authorize()
    }

    fun login(
        activity: Activity,
        loginSource: String,
        silentLoginHandler: DialogLauncher,
        callback: LoginCallback?,
        extra: Map<String, String>?,
    ) {
        val options = object :DialogOptions{

        }
        silentLoginHandler.showDialog(activity, loginSource,options)
    }
}
