package com.evsaria.android.base.bean

/**
 * A popup's state as the popup provider reports it (PopUpProvider.queryPopUpInfo): whether the popup
 * with this id may be shown to the user now.
 */
class PopUpInfo(val eid: Long, val canShow: Boolean)
