package com.evsaria.superb.i_feedui_common.interfaces

/** One feed list page: the list it shows and whether it is an immersive (full-screen video) channel. */
interface IFeedListPage {
    fun getListId(): String

    fun isImmersiveChannel(): Boolean
}
