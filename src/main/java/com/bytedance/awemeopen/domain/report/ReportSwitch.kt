package com.bytedance.awemeopen.domain.report

import com.bytedance.awemeopen.infra.base.settings.SettingsManager

/**
 * Whether the server's settings turn reporting off (ao_report_config.disable_report; the key names
 * are a guess). Missing settings leave reporting on.
 */
object ReportSwitch {
    fun isReportDisabled(): Boolean =
        SettingsManager.getSettings2("ao_report_config")?.optBoolean("disable_report", false) ?: false
}
