/*
 * Asks the server whether the user has signed an agreement and, when they have, shows UgAuthDialog
 * and records the popup for the current user. fetchAgreeStatus commits an AgreeStatusTask to
 * CancelableTaskManager. The task sends a GET to the sign endpoint and passes a boolean to the
 * caller's callback. ShowUgAuthCallback handles that boolean together with a UgFlag: it shows the
 * dialog and then updates the per-user popup time and count in "ug_auth_dialog" preferences.
 */
package com.evsaria.android.privacy

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.uikit.UgAuthDialog
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

object UgAuthPopupManager {

    private val popupUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/agreement/popups/"
    private val signUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/agreement/sign/"

    fun fetchAgreeStatus(callback: ((isAgree: Boolean) -> Unit)?) {
        val task = AgreeStatusTask(callback)
        CancelableTaskManager.inst().commit(task)
    }

    /**
     * Does nothing when isAgree is false; otherwise it shows the dialog first and then stores the
     * popup time and count.
     */
    object ShowUgAuthCallback : ((Boolean, UgFlag?) -> Unit) {
        override fun invoke(isAgree: Boolean, ugFlag: UgFlag?) {
            if (isAgree) {
                showUgAuthDialog(ugFlag)
                updatePopupRecord()
            }
        }
    }

    class AgreeStatusTask(
            private val callback: ((isAgree: Boolean) -> Unit)?
    ) : Runnable {

        override fun run() {
            var isAgree = false
            // The request is sent even when callback is null; the result is only looked at when a
            // callback exists.
            val result = NetworkSender.doGet(ModelParser(UgAgree::class.java), signUrl, null)
            callback?.let {
                // A failed request, missing data, or an isAgree that is false or null all report
                // false; once the request returns, a non-null callback is invoked exactly once.
                if (result.isSuccess()) {
                    val data = result.data as UgAgree?
                    if (data?.isAgree == true) {
                        isAgree = true
                    }
                }
                it.invoke(isAgree)
            }
        }
    }

    private fun updatePopupRecord() {
        val now = System.currentTimeMillis()
        SharedPreferencesUtil.putLong("ug_auth_dialog", buildPrefKey("last_time"), now)

        // The count starts from 0 when nothing is stored, so the third popup stores 3.
        val previousNum = SharedPreferencesUtil.getInt("ug_auth_dialog", buildPrefKey("pop_number"), 0)
        SharedPreferencesUtil.putInt("ug_auth_dialog", buildPrefKey("pop_number"), previousNum + 1)
    }

    private fun showUgAuthDialog(ugFlag: UgFlag?) {
        UgAuthDialog.show(ugFlag?.title,
                ugFlag?.content,
                ugFlag?.link,
                ugFlag?.linkUrl
        )
    }

    // popup records are kept per user
    private fun buildPrefKey(originKey: String): String {
        // Appends the user id to the key, so user 42 gets "pop_number_42"; without a user the
        // suffix is 0, and all such cases share one record.
        return "$originKey${"_"}${getCurrentUserId()}"
    }

    private fun getCurrentUserId(): Long {
        val service = ServiceManager.getService(IUserCenterService::class.java)
        // Falls back to 0 when the service or its user id is null.
        return service?.myUserId ?: 0
    }
}
