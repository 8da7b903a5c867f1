/*
 * When invoked, passes one event name and parameter map to each listener in the manager's
 * eventListeners.
 */
package com.bytedance.awemeopen.domain.feed.recommend

internal class EventNotifyTask(
    private val manager: RecommendFeedManager,
    private val event: String, private val param: Map<String, String>
) : () -> Unit {

    override fun invoke() {
        manager.eventListeners.forEach {
            it.invoke(event, param)
        }
    }
}
