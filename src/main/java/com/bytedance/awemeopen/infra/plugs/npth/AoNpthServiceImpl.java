/*
 * Bridges AoNpthService to Npth: initNpth registers the SDK under an aid and channel, and
 * setFilterTags hands the given tag map to Npth.addTags.
 */
package com.bytedance.awemeopen.infra.plugs.npth;

import com.bytedance.awemeopen.servicesapi.npth.AoNpthService;
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl;
import com.bytedance.crash.Npth;

import java.util.Map;

@BdpServiceImpl(owner = "alex.kim", title = "基于Npth", services = AoNpthService.class, desc = "", priority = -9)
public class AoNpthServiceImpl implements AoNpthService {

    @Override
    public void initNpth(int aid, String channel) {
        // Any Throwable from registration is swallowed, so initNpth never throws to its caller.
        try {
            Npth.registerSdk(aid, channel);

        } catch (Throwable throwable) {
            // registration failures are ignored
        }
    }

    @Override
    public void setFilterTags(Map<? extends String, ? extends String> tagMap) {
        Npth.addTags(tagMap);
    }

}
