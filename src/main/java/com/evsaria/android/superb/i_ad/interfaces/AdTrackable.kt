/*
 * Empty marker interface; implementing it adds no members.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdTrackable
