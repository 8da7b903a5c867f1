/*
 * Forwards ensure failures from AoEnsureService straight to Npth's Ensure.ensureNotReachHere,
 * passing the throwable, message and map through unchanged; it is registered as a BdpServiceImpl
 * at priority -9.
 */
package com.bytedance.awemeopen.infra.plugs.npth;

import com.bytedance.awemeopen.servicesapi.monitor.AoEnsureService;
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl;
import com.bytedance.crash.Ensure;

import java.util.Map;

@BdpServiceImpl(owner = "alex.kim", title = "基于Npth Ensure", services = AoEnsureService.class, desc = "", priority = -9)
public class AoEnsureServiceImpl implements AoEnsureService {

    @Override
    public void reportEnsureFailure(Throwable throwable, String s, Map<String, String> map) {
        Ensure.ensureNotReachHere(throwable, s, map);
    }
}
