package com.bytedance.awemeopen.infra.plugs.settings;

import com.bytedance.bdp.bdpbase.service.IBdpService;

/**
 * Declares nothing beyond IBdpService.
 */
public interface BdpAppSettingsService extends IBdpService {

}
