/*
 * Holds a read-only type field that is 0 on every instance.
 */
package com.evsaria.android.i_illegalword

class IllegalWordType {
    val type = 0
}
