/*
 * Exposes one read-only isEnabled flag; each implementer decides how it is computed.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdEnabledProvider {
    val isEnabled: Boolean
}
