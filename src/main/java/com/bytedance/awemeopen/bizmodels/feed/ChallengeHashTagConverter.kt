/*
 * Prepends the first challenge's name as a # tag to an Aweme's description and records a matching
 * text span, moving the offsets of any spans already present.
 */
package com.bytedance.awemeopen.bizmodels.feed

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

fun Aweme.convertChallengeToHashTag() {
    // Returns before isChallengeConverted is set, so an item with no challenges is never marked as
    // converted.
    if (challenges.isNullOrEmpty()) return

    val challenge = challenges!![0]
    if (challenge != null && !TextUtils.isEmpty(challenge.chaName)) {
        val builder = StringBuilder()
        builder.append("#")
            .append(challenge.chaName)
            .append(" ")

        val textExtraStruct = TextExtraStruct().apply {
            type = 1
            hashTagName = challenge.chaName
            start = 0
            cid = challenge.cid
            // Read before the description is appended, so it is only the prefix length. For
            // chaName "dance", the prefix "#dance " gives start 0 and end 7, and existing spans
            // shift by 7.
            end = builder.length
        }

        val sourceText = desc ?: ""
        if (!sourceText.contains("#" + challenge.chaName)) {
            desc = builder.append(sourceText).toString()

            val lengthOffset: Int = textExtraStruct.end - textExtraStruct.start
            // 旧的hashtag 起始位置后移
            textExtra?.forEach {
                it.start = it.start + lengthOffset
                it.end = it.end + lengthOffset
            } ?: kotlin.run {
                textExtra = arrayListOf<TextExtraStruct>()
            }
            // add
            textExtra?.add(textExtraStruct)
        }
    }
    isChallengeConverted = true
}
