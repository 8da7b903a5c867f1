/*
 * Subclasses WsChannelService with no changes, so it has its own component class.
 */
package com.evsaria.android.base.optimizecodestart;

import com.bytedance.common.wschannel.server.WsChannelService;

public class MainProcessWsChannelService extends WsChannelService {
}
