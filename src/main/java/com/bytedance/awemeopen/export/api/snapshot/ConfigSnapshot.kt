package com.bytedance.awemeopen.export.api.snapshot

/** The state handed to AosConfigService.ConfigCallback when the host's configuration changes. */
class ConfigSnapshot
