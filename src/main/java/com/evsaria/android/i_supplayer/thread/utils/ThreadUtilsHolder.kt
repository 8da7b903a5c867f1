/*
 * An empty singleton object with no members or state.
 */
package com.evsaria.android.i_supplayer.thread.utils

object ThreadUtilsHolder
