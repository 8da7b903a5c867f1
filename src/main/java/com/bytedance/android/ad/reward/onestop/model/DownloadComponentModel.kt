/*
 * Models a download component, tagged as type 1407, that Gson fills with app data, download info,
 * package info, download mode and a download URL. Only downloadMode is publicly writable; the
 * three info properties have private setters, and downloadUrl is private with no accessor. The
 * nested AppData keeps every field private except autoOpen, so outside code reads it only through
 * autoOpen, equality and toString. Equality and hashing cover every field at both levels, and the
 * outer equals delegates to AppData's own equals.
 */
package com.bytedance.android.ad.reward.onestop.model

import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.model.AppDownloadInfo
import com.ss.android.excitingvideo.model.AppPkgInfo
import com.ss.android.mannor_data.model.styletemplatemodel.IData

@ComponentType("1407")
class DownloadComponentModel : IData {
    @SerializedName("app_data")
    var appData: AppData? = null
        /**
         * Gson writes fields by reflection, so the private setter limits Kotlin callers but not
         * parsing.
         */
        private set

    @SerializedName("app_download_info")
    var appDownloadInfo: AppDownloadInfo? = null
        private set

    @SerializedName("app_pkg_info")
    var appPkgInfo: AppPkgInfo? = null
        private set

    /**
     * Stays 0 when the JSON has no download_mode key, since the field initializer runs before Gson
     * fills fields.
     */
    @SerializedName("download_mode")
    var downloadMode: Int = 0

    /**
     * Separate from AppData's own download_url; both are compared in their class's equals and may
     * differ.
     */
    @SerializedName("download_url")
    private var downloadUrl: String? = null

    /**
     * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor
     * and missing keys keep these defaults.
     */
    class AppData(
            @SerializedName("id")
            private val id: String? = null,
            @SerializedName("name")
            private val name: String? = null,
            @SerializedName("pkg_name")
            private val pkgName: String? = null,
            @SerializedName("download_url")
            private val downloadUrl: String? = null,
            @SerializedName("event_tag")
            private val eventTag: String? = null,
            @SerializedName("group_id")
            private val groupId: String? = null,
            @SerializedName("is_ad")
            private val isAd: Int = 0,
            @SerializedName("log_extra")
            private val logExtra: String? = null,
            @SerializedName("quick_app_url")
            private val quickAppUrl: String? = null,
            @SerializedName("download_mode")
            private val downloadMode: Int = 0,
            @SerializedName("version_name")
            private val versionName: String? = null,
            @SerializedName("auto_open")
            val autoOpen: Int = 0,
    ) {
        /**
         * Two AppData match only if all twelve fields match, nulls counting as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppData) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (pkgName != other.pkgName) return false
            if (downloadUrl != other.downloadUrl) return false
            if (eventTag != other.eventTag) return false
            if (groupId != other.groupId) return false
            if (isAd != other.isAd) return false
            if (logExtra != other.logExtra) return false
            if (quickAppUrl != other.quickAppUrl) return false
            if (downloadMode != other.downloadMode) return false
            if (versionName != other.versionName) return false
            if (autoOpen != other.autoOpen) return false

            return true
        }

        /**
         * Int fields are added directly and strings contribute 0 when null; for example, an
         * AppData with only autoOpen set to 1 hashes to 1.
         */
        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (pkgName?.hashCode() ?: 0)
            result = 31 * result + (downloadUrl?.hashCode() ?: 0)
            result = 31 * result + (eventTag?.hashCode() ?: 0)
            result = 31 * result + (groupId?.hashCode() ?: 0)
            result = 31 * result + isAd
            result = 31 * result + (logExtra?.hashCode() ?: 0)
            result = 31 * result + (quickAppUrl?.hashCode() ?: 0)
            result = 31 * result + downloadMode
            result = 31 * result + (versionName?.hashCode() ?: 0)
            result = 31 * result + autoOpen
            return result
        }

        /**
         * Includes the private fields, so this is the only readable view of most of AppData.
         */
        override fun toString(): String {
            return "AppData(id=$id, name=$name, pkgName=$pkgName, downloadUrl=$downloadUrl, eventTag=$eventTag, groupId=$groupId, isAd=$isAd, logExtra=$logExtra, quickAppUrl=$quickAppUrl, downloadMode=$downloadMode, versionName=$versionName, autoOpen=$autoOpen)"
        }
    }

    /**
     * Compares the nested AppData, download info and package info by their own equals, then the
     * two plain fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadComponentModel) return false

        if (appData != other.appData) return false
        if (appDownloadInfo != other.appDownloadInfo) return false
        if (appPkgInfo != other.appPkgInfo) return false
        if (downloadMode != other.downloadMode) return false
        if (downloadUrl != other.downloadUrl) return false

        return true
    }

    /**
     * Uses the same field order as equals so that equal models always hash alike.
     */
    override fun hashCode(): Int {
        var result = appData?.hashCode() ?: 0
        result = 31 * result + (appDownloadInfo?.hashCode() ?: 0)
        result = 31 * result + (appPkgInfo?.hashCode() ?: 0)
        result = 31 * result + downloadMode
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the private downloadUrl alongside the public fields.
     */
    override fun toString(): String {
        return "DownloadComponentModel(appData=$appData, appDownloadInfo=$appDownloadInfo, appPkgInfo=$appPkgInfo, downloadMode=$downloadMode, downloadUrl=$downloadUrl)"
    }

}
