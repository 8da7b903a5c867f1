package com.bytedance.awemeopen.infra.plugs.settings;

import com.bytedance.bdp.bdpbase.service.IBdpService;

/**
 * Fetches the SDK's settings (BdpSettingsUpdater asks it for each update).
 */
public interface BdpAppSettingsService extends IBdpService {
    SettingsPayload requestSettings(android.content.Context context, SettingsRequest request);

}
