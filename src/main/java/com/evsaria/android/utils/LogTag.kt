/*
 * Supplies the log tag DependencyContainer uses, which is its class's simple name.
 */
package com.evsaria.android.utils

object LogTag {

    val tag = DependencyContainer::class.java.simpleName
}
