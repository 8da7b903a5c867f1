/*
 * Builds analytics events through AoEvent and reports each one at once. It sends either a fixed
 * first-frame event with named fields or any named event with a free map of params. Each event is
 * built with the caller's params provider and the stored callback.
 */
package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider

class EventTracker {

    private var callback: EventParamsProvider? = null

    fun sendFirstFrame(
        enterFrom: String,
        firstFrameFrom: String,
        firstFrameCost: Long,
        isFirstVideo: Int,
        firstFramePosition: Int,
        authorId: String,
        groupId: String,
        imprId: String,
        fromGroupId: String,
        paramsProvider: EventParamsProvider?,
    ) {
        AoEvent.newBuilder("first_frame")
            .addParam("enter_from", enterFrom)
            .addParam("first_frame_from", firstFrameFrom)
            .addParam("first_frame_cost", firstFrameCost)
            .addParam("is_first_video", isFirstVideo)
            .addParam("first_frame_position", firstFramePosition)
            .addParam("author_openid", authorId)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .buildWithParams(paramsProvider, callback)
            .report()
    }

    fun sendEvent(
        eventName: String,
        map: Map<String, Any?>?,
        paramsProvider: EventParamsProvider?,
    ) {
        AoEvent.newBuilder(eventName).apply {
            // A null map reports the event with no params added here, and null values are passed
            // to addParam as they are.
            map?.forEach {
                this.addParam(it.key, it.value)
            }
        }.buildWithParams(paramsProvider, callback).report()
    }

    fun clearCallback() {
        this.callback = null
    }
}
