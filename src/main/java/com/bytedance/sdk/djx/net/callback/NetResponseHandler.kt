/*
 * Handler typed for UserConfig responses that adds no members of its own to BaseNetHandler.
 */
package com.bytedance.sdk.djx.net.callback

import com.bytedance.sdk.djx.net.response.UserConfig

class NetResponseHandler : BaseNetHandler<UserConfig>()
