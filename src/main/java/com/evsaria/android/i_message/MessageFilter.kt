/*
 * Declares MessageFilter, an interface with no members, so implementers gain no methods.
 */
package com.evsaria.android.i_message

interface MessageFilter {

}
