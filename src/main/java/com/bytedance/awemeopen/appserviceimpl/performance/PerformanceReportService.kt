package com.bytedance.awemeopen.appserviceimpl.performance

import com.bytedance.awemeopen.common.service.performance.PerformanceApi
import com.bytedance.awemeopen.domain.performance.PerformanceReportDomain
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider

class PerformanceReportService : PerformanceApi {

    /**
     * Built on first use and kept for the life of this service, so every report goes through the
     * same domain.
     */
    private val performanceReportDomainLazy = lazy {
        PerformanceReportDomain()
    }

    private val performanceReportDomain: PerformanceReportDomain get() = performanceReportDomainLazy.value

    override fun reportFirstFrame(
        enterFrom: String,
        firstFrameFrom: String,
        frameTime: Long,
        frameIndex: Int,
        frameCount: Int,
        authorId: String,
        groupId: String,
        imprId: String,
        fromGroupId: String,
        paramsProvider: EventParamsProvider?,
    ) {
        // Named arguments bind each value to its own parameter, so passing them in a different
        // order cannot swap the ids.
        performanceReportDomain.sendFirstFrame(
            enterFrom = enterFrom,
            firstFrameFrom = firstFrameFrom,
            frameTime = frameTime,
            frameIndex = frameIndex,
            frameCount = frameCount,
            authorId = authorId,
            imprId = imprId,
            groupId = groupId,
            fromGroupId = fromGroupId,
            paramsProvider = paramsProvider
        )

    }

    override fun reportEvent(
        eventName: String,
        params: Map<String, Any>?,
        paramsProvider: EventParamsProvider?
    ) {
        performanceReportDomain.sendEvent(
            eventName = eventName,
            params = params,
            paramsProvider = paramsProvider
        )
    }

    /**
     * Reading the lazy getter here builds the domain even when nothing was ever reported.
     */
    override fun onRelease() {
        performanceReportDomain.clearCallback()
    }
}
