/*
 * Keeps two persisted settings behind SettingService: a ward display counter and an on/off flag.
 * shouldShowWard is true only when the flag is on and the counter is below
 * DEF_WARD_DISPLAY_MAX_COUNT, and incrementDisplayCount writes back the counter it reads plus one.
 */
package com.evsaria.superb.m_feedui_common.util

import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService

/**
 * ward 展示次数相关的配置读写工具类
 */
class WardDisplayUtil {
    companion object {
        
        /**
         * 获取 ward 已展示次数
         */
        fun getDisplayCount(): Int {
            // A counter that has never been written reads as the default 0.
            @Suppress("IMPLICIT_CAST_TO_ANY")
            return SettingService.getInstance().getValue(SettingKeyValues.KEY_WARD_DISPLAY_COUNT, 0)
        }

        /**
         * 读取 ward 开关配置 (KEY_WARD_FIRST)
         */
        fun isFirstWard(): Boolean {
            @Suppress("IMPLICIT_CAST_TO_ANY")
            return SettingService.getInstance().getValue(SettingKeyValues.KEY_WARD_FIRST, SettingKeyValues.DEF_WARD_FIRST)
        }

        /**
         * 开关开启且展示次数未达上限时才展示 ward
         */
        fun shouldShowWard(): Boolean {
            if (!isFirstWard()) {
                return false
            }
            // If the limit were 3, counts 0 to 2 show the ward and any count from 3 up hides it.
            return getDisplayCount() < SettingKeyValues.DEF_WARD_DISPLAY_MAX_COUNT
        }

        /**
         * 增加 ward 展示次数
         */
        fun incrementDisplayCount() {
            SettingService.getInstance().setValue(SettingKeyValues.KEY_WARD_DISPLAY_COUNT, getDisplayCount() + 1)
        }
    }
}
