/*
 * A function object that builds a fresh EventReporter on every invocation and never reuses one.
 */
package com.bytedance.awemeopen.appserviceimpl.event

import com.bytedance.awemeopen.domain.analytics.EventReporter

internal object EventReporterProvider : () -> EventReporter {
    override fun invoke(): EventReporter {
        return EventReporter()
    }
}
