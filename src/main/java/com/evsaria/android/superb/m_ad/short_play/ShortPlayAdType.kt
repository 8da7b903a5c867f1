/*
 * Lists the two short-play ad kinds: INSIDE and GROMORE.
 */
package com.evsaria.android.superb.m_ad.short_play

enum class ShortPlayAdType {
    INSIDE,
    GROMORE;
}
