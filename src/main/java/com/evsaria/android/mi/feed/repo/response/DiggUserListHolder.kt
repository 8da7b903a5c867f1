/*
 * Pairs a DiggUserInfo list with its BaseListCursor. Both are lateinit, so reading either before
 * it is assigned throws UninitializedPropertyAccessException.
 */
package com.evsaria.android.mi.feed.repo.response

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.extra.BaseListCursor
import com.evsaria.android.mi.feed.repo.bean.extra.DiggUserInfo

class DiggUserListHolder {
    lateinit var diggCursor: BaseListCursor
    lateinit var diggUsers: ArrayList<DiggUserInfo>

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
