/*
 * Adapts the event-reporter interface onto an event tracker. Each report call is forwarded with
 * some arguments renamed, and release clears the tracker's callbacks.
 */
package com.bytedance.awemeopen.appserviceimpl.performance

import com.bytedance.awemeopen.common.event.EventReporter
import com.bytedance.awemeopen.domain.event.EventTracker as PerformanceReportDomain
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider

class PerformanceReportService : EventReporter {

    /**
     * Built on first use by any report or release call, so calling onRelease before any report
     * constructs a tracker just to clear it.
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
        // frameTime is sent as firstFrameCost, frameIndex as isFirstVideo and frameCount as
        // firstFramePosition; the other values keep their names.
        performanceReportDomain.sendFirstFrame(
            enterFrom = enterFrom,
            firstFrameFrom = firstFrameFrom,
            firstFrameCost = frameTime,
            isFirstVideo = frameIndex,
            firstFramePosition = frameCount,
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
        // A null params map is passed on as is, as the tracker's map argument.
        performanceReportDomain.sendEvent(
            eventName = eventName,
            map = params,
            paramsProvider = paramsProvider
        )
    }

    override fun onRelease() {
        performanceReportDomain.clearCallback()
    }
}
