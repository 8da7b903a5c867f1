// Callers import the SDK event-report service under this package: it is common.core.analytics.AnalyticsService.
package com.bytedance.awemeopen.common.service.event

typealias AnalyticsService = com.bytedance.awemeopen.common.core.analytics.AnalyticsService
