/*
 * Empty marker interface with no members, used to tag hot-stem code.
 */
package com.evsaria.android.i_hotstem

interface HotStemMarker
