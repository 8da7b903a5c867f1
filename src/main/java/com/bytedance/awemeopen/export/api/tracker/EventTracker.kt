/*
 * Event tracking contract: single events, events with an optional integer value, and start and end
 * marks by event name.
 */
package com.bytedance.awemeopen.export.api.tracker

interface EventTracker {
        fun trackEvent(eventName: String?)

        fun trackEventWithValue(eventName: String?, value: Int?)

        fun trackStart(eventName: String?)

        fun trackEnd(eventName: String?)
    }
