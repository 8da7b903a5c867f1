package com.bytedance.awemeopen.export.api.snapshot

/**
 * The state handed to AosConfigService.ConfigCallback when the host's configuration changes.
 * diggMode 2 is the local digg mode (likes kept on the device).
 */
class ConfigSnapshot(val diggMode: Int = 0)
