// Callers import the SDK event-report service under this package: it is common.core.analytics.AnalyticsService.
package com.bytedance.awemeopen.common.core.event

typealias AnalyticsService = com.bytedance.awemeopen.common.core.analytics.AnalyticsService
