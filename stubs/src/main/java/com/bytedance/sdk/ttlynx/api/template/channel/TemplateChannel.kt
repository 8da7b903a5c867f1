// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.template.channel.TemplateChannel): marks a project's
// channel template class with its Gecko channel and its load rules.
package com.bytedance.sdk.ttlynx.api.template.channel

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TemplateChannel(
    val channel: String,
    val description: String = "",
    val minTemplateVersion: Long = -1L,
    val lazyLoad: Boolean = true
)
