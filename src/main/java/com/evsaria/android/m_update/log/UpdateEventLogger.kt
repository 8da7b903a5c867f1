/*
 * Sends analytics events for the update flow through AppLogEvent.Builder; each method builds one
 * event and posts it immediately. The two invitation-popup methods share one event name and fixed
 * page, module and belong fields, and differ only in type, with the click adding an action_type
 * extra. The remaining three set only a label extra.
 */
package com.evsaria.android.m_update.log

import com.evsaria.android.business_utils.applog.AppLogEvent

object UpdateEventLogger {
    fun showInvitationPopup() {
        AppLogEvent.Builder.newInstance("test_invitation_popup")
                .setBelong("video")
                .setType("show")
                .setPage("video")
                .setModule("popup")
                .postEvent()
    }

    /**
     * agree true records "agree", false records "cancel".
     */
    fun clickInvitationPopup(agree: Boolean) {
        AppLogEvent.Builder.newInstance("test_invitation_popup")
                .setBelong("video")
                .setType("click")
                .setPage("video")
                .setModule("popup")
                .setExtra("action_type", if (agree) "agree" else "cancel")
                .postEvent()
    }

    fun logUpdateShown() {
        AppLogEvent.Builder.newInstance("update")
            .setExtra("label", "show")
            .postEvent()
    }

    /**
     * install true records "confirm", false records "cancel".
     */
    fun logUpdateChoice(install: Boolean) {
        AppLogEvent.Builder.newInstance("update")
            .setExtra("label", if (install) "confirm" else "cancel")
            .postEvent()
    }

    fun logUpgradePopup(label: String) {
        AppLogEvent.Builder.newInstance("upgrade_pop")
            .setExtra("label", label)
            .postEvent()
    }
}
