/*
 * Supplies a non-null display name through a single getter.
 */
package com.evsaria.android.mi.profile.display

interface DisplayNameProvider {
    fun getDisplayName(): String
}
