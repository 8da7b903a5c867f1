package com.evsaria.android.m_accuse

import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import com.evsaria.android.base.bean.AccuseModel
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_accuse.AccuseCallback
import com.evsaria.android.i_accuse.IAccuseService
import com.evsaria.android.i_accuse.data.AccuseData
import com.evsaria.android.i_web.WebPageBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.social.base.settings.SettingService

/**
 * The report module: a feed item or a user is reported on the report web page (its address from
 * the URL settings group, key "report"), opened in the app's browser with the item's or user's
 * ids; other reports (danmaku) pick one of their reasons from a list.
 */
object AccuseService : IAccuseService {
    private const val DEFAULT_REPORT_URL = "https://h5.example/bds_web_proto/report/"

    fun getReportUrl(): String {
        return SettingService.getInstance().getValue("report", DEFAULT_REPORT_URL, SettingKeyValues.KEY_BDS_URL_CONFIG)
    }

    override fun accuseCell(activity: Activity, cell: AbsFeedCell, extra: Map<String, Any?>?) {
        val uri = Uri.parse(getReportUrl()).buildUpon()
            .appendQueryParameter("report_type", "item")
            .appendQueryParameter("item_id", cell.cellId.toString())
            .appendQueryParameter("cell_type", cell.cellType.toString())
        FeedCellUtils.getAuthorInfo(cell)?.let { uri.appendQueryParameter("user_id", it.id.toString()) }
        // Log fields the caller hands on (event_module, enter_from, ...) go along as plain values.
        extra?.forEach { (key, value) ->
            if (value is String || value is Number || value is Boolean) {
                uri.appendQueryParameter(key, value.toString())
            }
        }
        openReportPage(activity, uri.build().toString())
    }

    override fun accuseUser(activity: Activity, userId: Long) {
        val uri = Uri.parse(getReportUrl()).buildUpon()
            .appendQueryParameter("report_type", "user")
            .appendQueryParameter("user_id", userId.toString())
        openReportPage(activity, uri.build().toString())
    }

    /** Lists the reasons; the picked one is reported back (code 0 and its text), a cancel as -1. */
    override fun accuseWhatever(activity: Activity, accuseModels: List<AccuseModel>, por: AccuseCallback) {
        val texts = accuseModels.map { it.text ?: "" }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle(R.string.report)
            .setItems(texts) { _, which -> por.onAccuseResult(0, texts[which]) }
            .setOnCancelListener { por.onAccuseResult(-1, "") }
            .show()
    }

    override fun initAccuseData(accuseData: AccuseData) {}

    private fun openReportPage(activity: Activity, url: String) {
        WebPageBuilder.create(activity, url)
            .withTitle(activity.getString(R.string.report))
            .open()
    }
}
