/*
 * Empty marker interface with no members, used to tag detail dependencies.
 */
package com.evsaria.android.i_detail.depend

interface DetailDependencyMarker
