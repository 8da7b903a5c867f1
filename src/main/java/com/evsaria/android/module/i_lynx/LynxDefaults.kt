/*
 * Declares a singleton object with no members or state.
 */
package com.evsaria.android.module.i_lynx

object LynxDefaults {
}
