/*
 * Single show method that takes a Completion for the implementer to call back.
 */
package com.evsaria.android.utils

interface Showable {

    fun show(completion: Completion)

}
