/*
 * Supplies the dislike menu options for ad cells. The companion loads the labels and the icon size
 * once from application resources. These labels also serve as the keys that DislikeMenuController
 * matches a selection against. Each instance holds five options in a fixed order: not interested,
 * duplicated, poor quality, report, and why this ad. It turns them into OptionFragment options,
 * either all five or only the not-interested one.
 */
package com.evsaria.android.superb.m_ad.util

import android.content.res.Resources
import com.facebook.common.util.UriUtil
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.mi.feed.repo.bean.ad.FilterWord
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.m_feedui_common.widget.OptionFragment

class DislikeOptionManager private constructor() {
    companion object {
        /**
         * These values are read once, when the companion is first used. The application must be
         * available by then, and later configuration changes are not picked up.
         */
        private val iconSize = res().getDimensionPixelSize(R.dimen.ad_dislike_option_icon_size)
        private val notInterestedText = res().getString(R.string.ad_dislike_option_not_interested)
        private val duplicatedText = res().getString(R.string.ad_dislike_option_duplicated)
        private val poorQualityText = res().getString(R.string.ad_dislike_option_poor_quality)
        private val reportText = res().getString(R.string.ad_dislike_option_report)
        private val whyAdText = res().getString(R.string.ad_dislike_option_why_this_ad)

        private fun res() : Resources {
            return ContextSupplier.application.resources
        }

        fun getNotInterestedText() : String {
            return notInterestedText
        }

        fun getDuplicatedText() : String {
            return duplicatedText
        }

        fun getPoorQualityText() : String {
            return poorQualityText
        }

        fun getReportText() : String {
            return reportText
        }

        fun getWhyAdText() : String {
            return whyAdText
        }

        /**
         * Each call builds a fresh option list with new icon URIs.
         */
        fun createOptions() : DislikeOptionManager {
            return DislikeOptionManager()
        }
    }

    /**
     * Equality and hash use both the name and the image, so two entries with the same label but
     * different icons are not equal.
     */
    class Dislike(val name: String, val image: ImageModel) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Dislike) {
                val option = other
                return name == option.name && image == option.image
            }
            return false
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + image.hashCode()
            return result
        }

        override fun toString(): String {
            return "Dislike(name=$name, image=$image)"
        }
    }

    private val options: List<Dislike> = listOf(
        Dislike(notInterestedText, ImageModel(UriUtil.getUriForResourceId(R.drawable.ad_ic_dlslike_option_not_interested).toString(), iconSize, iconSize)),
        Dislike(duplicatedText, ImageModel(UriUtil.getUriForResourceId(R.drawable.ad_ic_dislike_option_dup).toString(), iconSize, iconSize)),
        Dislike(poorQualityText, ImageModel(UriUtil.getUriForResourceId(R.drawable.ad_ic_dlslike_option_poor_quality).toString(), iconSize, iconSize)),
        Dislike(reportText, ImageModel(UriUtil.getUriForResourceId(R.drawable.ad_ic_dlslike_option_report).toString(), iconSize, iconSize)),
        Dislike(whyAdText, ImageModel(UriUtil.getUriForResourceId(R.drawable.ad_ic_dlslike_option_why_ad).toString(), iconSize, iconSize))
    )

    /**
     * Checks against the full five-entry list even when the menu came from buildDefaultOptions.
     * For example, 4 is valid, while 5 and -1 are not.
     */
    fun isValidIndex(index: Int): Boolean {
        return !(index < 0 || index >= options.size)
    }

    fun getOption(index: Int): Dislike? {
        return if (isValidIndex(index)) options[index] else null
    }

    /**
     * Keeps the order of options, so a menu index maps straight back through getOption. Report
     * words with null names are skipped, so [Spam, null, Fraud] gives [Spam, Fraud]. Null
     * reportWords leaves report with no sub options, while an empty list gives an empty one.
     */
    fun buildOptions(reportWords: List<FilterWord>?): List<OptionFragment.Option> {
        val result = ArrayList<OptionFragment.Option>(options.size)
        for (option in options) {
            // Only the report option carries the report words as sub options
            val subOptionList = if (option.name != reportText || reportWords == null) {
                null
            } else {
                ArrayList<String>().apply {
                    for (word in reportWords) {
                        word.name?.let {
                            add(it)
                        }
                    }
                }
            }
            result.add(OptionFragment.Option(option.image, option.name, subOptionList, false, 0))
        }

        return result
    }

    /**
     * Holds only the not-interested entry, with the same label and icon as in options, so index 0
     * still means not interested.
     */
    fun buildDefaultOptions() : List<OptionFragment.Option> {
        val dislikeOptions = ArrayList<OptionFragment.Option>().apply {
            add(OptionFragment.Option(
                ImageModel(UriUtil.getUriForResourceId(R.drawable.ad_ic_dlslike_option_not_interested).toString(), iconSize, iconSize),
                notInterestedText,null, false, 0
            ))
        }
        return dislikeOptions
    }
}
