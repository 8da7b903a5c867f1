/*
 * Empty marker interface that declares no members.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdRecyclable
