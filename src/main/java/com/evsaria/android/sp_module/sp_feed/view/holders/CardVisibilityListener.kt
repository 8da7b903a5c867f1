/*
 * Declares two callbacks that report that a card was shown or hidden.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

interface CardVisibilityListener {

    fun onCardShow()

    fun onCardHide()
}
