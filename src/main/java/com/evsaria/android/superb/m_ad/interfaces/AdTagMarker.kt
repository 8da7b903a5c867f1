/*
 * Empty marker interface with no members, used only as a type.
 */
package com.evsaria.android.superb.m_ad.interfaces

interface AdTagMarker
