package com.evsaria.android.logging

/** A part of a cell whose showing is logged: started when it comes into view, logged once shown, reset when recycled. */
interface ViewEventListener {
    fun onEventStart()

    fun onEventLog()

    fun onEventReset()
}
