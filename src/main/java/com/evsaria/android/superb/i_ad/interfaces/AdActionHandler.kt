/*
 * canHandle returns a Boolean check; onClick takes no arguments and returns nothing.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdActionHandler {
    fun onClick()
    fun canHandle(): Boolean
}
