/*
 * Only serves as a namespace for the empty nested marker AdExtras; neither interface declares
 * members.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdExtrasHolder {
    interface AdExtras
}
