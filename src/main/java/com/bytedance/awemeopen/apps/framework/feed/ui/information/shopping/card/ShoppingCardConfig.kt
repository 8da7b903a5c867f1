/*
 * Exposes the shopping card settings, each read lazily from the "ao_shopping_card_config" settings
 * object, with a built-in default used when that object is null. Because every property is a lazy
 * delegate, its value is fixed at first access for the life of the process.
 * DetailPromotionRepository also copies shopCommodityExpireDuration when it initializes.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import com.bytedance.awemeopen.infra.base.settings.SettingsManager

internal object ShoppingCardConfig {
    val preloadDataWaitDuration: Int by lazy {
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optInt(
            "preload_data_wait_duration",
            3
        ) ?: 3
    }

    // 是否开启切换双行样式
    val enableChangeToDoubleLineStyle: Boolean by lazy {
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optBoolean(
            "enable_change_to_double_line_style",
            false
        ) ?: false
    }

    val timeToChangeToDoubleLineStyle: Int by lazy {
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optInt(
            "time_change_to_double_line_style",
            16
        ) ?: 16
    }

    // 是否开启切换单商品卡片样式
    val enableChangeToOneCommodityCardStyle: Boolean by lazy {
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optBoolean(
            "enable_change_to_one_commodity_style",
            false
        ) ?: false
    }

    // 是否开启切换多商品卡片样式
    val enableChangeToMultiCommodityCardStyle: Boolean by lazy {
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optBoolean(
            "enable_change_to_multi_commodity_style",
            false
        ) ?: false
    }

    /**
     * Read with optDouble, so fractional values such as the 0.9 default are kept.
     */
    val timeToChangeToCommodityCardStyle: Double by lazy {
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optDouble(
            "time_change_to_commodity_card_style",
            0.9
        ) ?: 0.9
    }

    // 购物车缓存时间 ms
    val shopCommodityExpireDuration: Long by lazy {
        // The 120000 ms default is two minutes; the repository compares it with differences of
        // SystemClock.elapsedRealtime().
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optLong(
            "shop_commodity_expire_duration",
            120000
        ) ?: 120000
    }

    // 是否不缓存
    val shopCommodityNoCache: Boolean by lazy {
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optBoolean(
            "shop_commodity_no_cache",
            false
        ) ?: false
    }

    /**
     * Backed by the "use_host_enter_from" key rather than a key matching the property name, and
     * unlike the other flags it defaults to true.
     */
    val requestDetailPromotionEnterFrom: Boolean by lazy {
        val sett = SettingsManager.getSettings2("ao_shopping_card_config")
        sett?.optBoolean(
            "use_host_enter_from",
            true
        ) ?: true
    }
}
