/*
 * Builds the privacy-setting groups shown to the user and reports whether V2 privacy data is
 * enabled. getSettingGroups makes sure the built-in default groups exist, then reads group JSON
 * from the remote settings. It returns the remote groups if any parsed, otherwise the defaults.
 * The version and the defaults are kept in this object's fields after the first read. Each method
 * first calls PatchProxy and, when it reports isSupported, returns the proxy's result instead of
 * running its own body.
 */
package com.evsaria.android.m_mine.privacy

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.constants.SettingKeys
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONArray
import org.json.JSONObject

object PrivacySettings {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * -1 means not yet read; any value above -1 is returned by getPrivacyVersion without querying
     * the settings again.
     */
    private var privacyVersion: Int = -1
    /**
     * Default groups, filled once by initDefaultGroups and shared by later calls; getSettingGroups
     * copies them into a new list instead of returning this one.
     */
    private var groups = arrayListOf<PrivacySettingGroupData>()

    /**
     * 隐私设置数据是否是V2
     */
    fun isV2Enabled(): Boolean {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 16045)
        // V2 is reported only for version 1, and getPrivacyVersion passes 1 as the settings
        // default, so a missing setting counts as V2.
        return if (patch.isSupported) {
            patch.result as Boolean
        } else 1 == getPrivacyVersion()
    }

    private fun getPrivacyVersion(): Int {
        val patch =
            PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 16049)
        if (patch.isSupported) {
            return patch.result as Int
        }
        if (privacyVersion > -1) {
            return privacyVersion
        }
        // A stored value of -1 or lower fails the cache check above, so the settings are queried
        // again on the next call.
        privacyVersion = SettingService.getInstance().getValue(
                SettingKeys.PRIVACY_VERSION,
                1,
                SettingKeys.BDS_PRIVACY_V2_SETTING
        )
        return privacyVersion
    }

    fun getSettingGroups(): ArrayList<PrivacySettingGroupData> {
        val patch =
            PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 16050)
        if (patch.isSupported) {
            return patch.result as ArrayList<PrivacySettingGroupData>
        }
        // Defaults are built even when remote groups are then used, so groups is filled after the
        // first call either way.
        initDefaultGroups()
        val remoteGroups = loadRemoteGroups()
        val result = arrayListOf<PrivacySettingGroupData>()
        // Remote data replaces the defaults entirely: one parsed remote group hides every default
        // group, and an empty or unreadable remote array falls back to all defaults.
        if (remoteGroups.isEmpty()) {
            result.addAll(groups)
        } else {
            result.addAll(remoteGroups)
        }
        // A new list is returned, so callers can add or remove entries without changing the cached
        // defaults, though the group objects inside are shared.
        return result
    }

    /**
     * 维护默认列表，云控列表为空时使用
     */
    private fun initDefaultGroups() {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16047)
        if (patch.isSupported) {
            return
        }
        // Makes the defaults a one-time build; without this check each getSettingGroups call would
        // append another copy of every group.
        if (groups.isNotEmpty()) {
            return
        }
        // Personal information group: its three web-page entries pass true for requireLogin, while
        // the first entry leaves it null.
        groups.add(createGroup("个人信息").apply {
            addItem(createMetaData("个人信息收集设置", "bds://permissions/setting"))
            addItem(
                    createMetaData(
                            "个人信息查阅与管理",
                            "bds://webview?url=https%3A%2F%2Fapp.example%2Fucenter_web%2Fpersonal_information%2Finformation%3F&hide_bar=1&transparent_bg_back_icon=1",
                            true
                    )
            )
            addItem(
                    createMetaData(
                            "个人信息下载",
                            "bds://webview?url=https%3A%2F%2Fapp.example%2Fucenter_web%2Fdemo%2Fperson_information_download%3F&hide_bar=1&transparent_bg_back_icon=1",
                            true
                    )
            )
            addItem(
                    createMetaData(
                            "个人信息收集清单",
                            "bds://webview?url=https%3A%2F%2Fpartner.example%2Fdemo_fe%2Fpersonal-info%3Fenter_from%3Dpp&hide_bar=1&transparent_bg_back_icon=1",
                            true
                    )
            )
        })
        groups.add(createGroup("个性化").apply {
            addItem(createMetaData("个性化推荐设置", "bds://personalized/setting"))
            addItem(
                    createMetaData(
                            "个性化广告设置",
                            "bds://webview?url=https%3A%2F%2Fapp.example%2Fbds_web_gf%2Fad-push.html%3Fenter_from%3DSetting"
                    )
            )
        })
        groups.add(createGroup("隐私说明").apply {
            addItem(
                    createMetaData(
                            "简版隐私政策",
                            "bds://webview?url=https%3A%2F%2Fpages.example%2Fmagic%2Feco%2Fruntime%2Frelease%2F658c12038f653d058f030b90%3FappType%3Ddemo%26magic_page_no%3D1"
                    )
            )
            addItem(
                    createMetaData(
                            "隐私政策",
                            "bds://webview?url=https%3A%2F%2Fpages.example%2Fmagic%2Feco%2Fruntime%2Frelease%2F658c128e6005ac06caced908%3FappType%3Ddemo%26magic_page_no%3D1"
                    )
            )
            addItem(
                    createMetaData(
                            "用户协议",
                            "bds://webview?url=https%3A%2F%2Fpages.example%2Fmagic%2Feco%2Fruntime%2Frelease%2F658c12f04236f906c33cb56b%3FappType%3Ddemo%26magic_page_no%3D1"
                    )
            )
            addItem(
                    createMetaData(
                            "第三方共享个人信息清单",
                            "bds://webview?url=https%3A%2F%2Fpages.example%2Fmagic%2Feco%2Fruntime%2Frelease%2F658c135010f269064563e26a%3FappType%3Ddemo%26magic_page_no%3D1"
                    )
            )
            addItem(
                    createMetaData(
                            "应用权限说明",
                            "bds://webview?url=https%3A%2F%2Fpages.example%2Fmagic%2Feco%2Fruntime%2Frelease%2F658c1377b705e0069ecf72c6%3FappType%3Ddemo%26magic_page_no%3D1"
                    )
            )
        })
    }

    /**
     * requireLogin stays null unless passed, so it stays distinct from an explicit false;
     * isDivider is always set false for entries built here.
     */
    private fun createMetaData(
            name: String?,
            schema: String,
            requireLogin: Boolean? = null
    ): PrivacySettingMetaData {
        val patch = PatchProxy.proxy(
                arrayOf(name, schema, requireLogin),
                this,
                changeQuickRedirect,
                false,
                16048
        )
        if (patch.isSupported) {
            return patch.result as PrivacySettingMetaData
        }
        val metaData = PrivacySettingMetaData()
        metaData.name = name
        metaData.schema = schema
        metaData.requireLogin = requireLogin
        metaData.isDivider = false
        return metaData
    }

    /**
     * Sets only the name; callers fill the group's items through addItem, as initDefaultGroups
     * does.
     */
    fun createGroup(name: String): PrivacySettingGroupData {
        val patch =
            PatchProxy.proxy(arrayOf<Any>(name), this, changeQuickRedirect, false, 16046)
        if (patch.isSupported) {
            return patch.result as PrivacySettingGroupData
        }
        val group = PrivacySettingGroupData()
        group.name = name
        return group
    }

    private fun loadRemoteGroups(): ArrayList<PrivacySettingGroupData> {
        val patch =
            PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 16044)
        if (patch.isSupported) {
            return patch.result as ArrayList<PrivacySettingGroupData>
        }
        val list = arrayListOf<PrivacySettingGroupData>()
        // Any Throwable from the settings read or the loop is swallowed, and the groups parsed
        // before it are still returned.
        try {
            // The default is an empty JSONArray, so a missing setting yields an empty list.
            val value: JSONArray =
                    SettingService.getInstance().getValue(
                            SettingKeys.PRIVACY_SETTING_GROUPS,
                            JSONArray(),
                            SettingKeys.BDS_PRIVACY_V2_SETTING
                    )
            if (value.length() < 0) {
                return list
            }
            // Elements that are not JSONObjects are skipped; each object is turned back into a
            // string for Gson to parse.
            for (i in 0 until value.length()) {
                (value.get(i) as? JSONObject)?.let {
                    // A Gson failure or null result drops only that element: with three objects
                    // where the second is malformed, the list holds the first and third.
                    try {
                        val groupData = GsonCache.inst().gson.fromJson(
                                it.toString(),
                                PrivacySettingGroupData::class.java
                        )
                        if (groupData != null) {
                            list.add(groupData)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Throwable) {
        }
        return list
    }
}
