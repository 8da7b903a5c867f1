package com.bytedance.awemeopen.export.api.card.middle.uimodel

import androidx.annotation.Keep

/** What a middle video card shows and reports: its video (group id), author, where it was entered from, its title. */
@Keep
class CardUiModel(
    private val groupId: String,
    private val authorId: String,
    private val enterFrom: String?,
    private val title: String?
) {
    fun groupId(): String = groupId

    fun authorId(): String = authorId

    fun enterFrom(): String? = enterFrom

    fun title(): String? = title
}
