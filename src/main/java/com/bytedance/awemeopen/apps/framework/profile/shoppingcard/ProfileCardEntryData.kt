/*
 * Pairs a card entry with whether it is drawn in the dark theme.
 */
package com.bytedance.awemeopen.apps.framework.profile.shoppingcard

import com.bytedance.awemeopen.bizmodels.profile.CardEntry

class ProfileCardEntryData(
    val cardEntryStruct: CardEntry,
    val darkTheme : Boolean
)
