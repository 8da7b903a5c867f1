/*
 * Declares no members, so implementing it adds only a type to check against.
 */
package com.evsaria.android.utils

interface EmptyMarker
