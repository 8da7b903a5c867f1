// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.channel.DefaultChannelTemplate): the channel template
// used for channels that only settings name; reads the channel's config file as ChannelTemplate describes.
package com.bytedance.sdk.ttlynx.core.channel

import com.bytedance.sdk.ttlynx.api.template.channel.ChannelTemplate

class DefaultChannelTemplate : ChannelTemplate()
