/*
 * An empty interface with no members for implementers to provide.
 */
package com.evsaria.android.mi.profile

interface ProfileObserver
