/*
 * Empty marker interface with no members.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdHideable
