/*
 * A Showable that also exposes an isAvailable flag alongside its show method.
 */
package com.evsaria.android.utils

interface ShowCondition : Showable {

    val isAvailable: Boolean

}
