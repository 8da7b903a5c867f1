/*
 * Maps a card entry's type to a view: type 1 yields a ProfileShoppingCardView and any other type
 * yields null, so callers must handle the no-card case.
 */
package com.bytedance.awemeopen.apps.framework.profile.shoppingcard

import android.content.Context
import com.bytedance.awemeopen.bizmodels.profile.CardEntry

class ProfileCardFactory(private val context: Context) {

    fun createCard(cardEntryStruct: CardEntry): ProfileCardView? = when(cardEntryStruct.type) {
        1 -> ProfileShoppingCardView(context)
        else -> null
    }
}
