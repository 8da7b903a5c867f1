package com.bytedance.awemeopen.apps.framework.feed.ui.information.recommend.tag

import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import org.json.JSONArray

/**
 * Every value is read once, when the object is first used, so later settings changes are not seen.
 * Each default applies only when the whole settings entry is missing; the label length default
 * also applies when its key is.
 */
internal object RecommendTagConfig {
    val hostEnterFromList: JSONArray =
        SettingsManager.getSettings("ao_feed_tags_config")?.optJSONArray("host_enter_from") ?: JSONArray()
    val maxLabelLength =
        SettingsManager.getSettings("ao_feed_tags_config")?.optInt("max_label_length", 10) ?: 10

    val englishCharPattern =
        SettingsManager.getSettings("ao_feed_tags_config")?.optString("english_char_pattern")
            ?: "[a-zA-Z]"
    val digitPattern =
        SettingsManager.getSettings("ao_feed_tags_config")?.optString("digit_pattern") ?: "\\d"
    val punctuationPattern =
        SettingsManager.getSettings("ao_feed_tags_config")?.optString("punctuation_pattern")
            ?: "[!\"#\$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~]"
    val spacePattern =
        SettingsManager.getSettings("ao_feed_tags_config")?.optString("space_pattern") ?: "\\s+"
}
