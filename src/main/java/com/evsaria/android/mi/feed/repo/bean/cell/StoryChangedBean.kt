/*
 * Change signal: a flag flipped on each notify, plus the list id that caused it.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

class StoryChangedBean {
    var currentValue: Boolean = false
    var originalListId: String? = null
}
