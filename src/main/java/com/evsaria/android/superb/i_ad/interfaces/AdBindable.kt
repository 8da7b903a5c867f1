/*
 * Empty marker interface; implementing it adds no members to call.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdBindable
