// Stand-in for the GeckoX resource SDK (com.bytedance.geckox): there is no resource CDN, so an update
// check reports the packages already on disk for each asked channel, then that the server could not
// be asked, then that the check finished.
package com.bytedance.geckox;

import android.util.Pair;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.utils.ResLoadUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeckoClient {
    private final GeckoConfig config;

    private GeckoClient(GeckoConfig config) {
        this.config = config;
    }

    public static GeckoClient create(GeckoConfig config) {
        return new GeckoClient(config);
    }

    /** An update check nobody listens to: with no resource server there is nothing to fetch or report. */
    public void checkUpdateMulti(Map<String, ? extends List<CheckRequestBodyModel.TargetChannel>> channels) {
        checkUpdateMulti(channels, null);
    }

    public void checkUpdateMulti(Map<String, ? extends List<CheckRequestBodyModel.TargetChannel>> channels,
                                 GeckoUpdateListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, List<Pair<String, Long>>> requestMap = new HashMap<>();
        if (channels != null) {
            for (Map.Entry<String, ? extends List<CheckRequestBodyModel.TargetChannel>> entry : channels.entrySet()) {
                List<Pair<String, Long>> asked = new ArrayList<>();
                for (CheckRequestBodyModel.TargetChannel target : entry.getValue()) {
                    Long version = ResLoadUtils.getLatestChannelVersion(config.resRootDir, entry.getKey(), target.channelName);
                    asked.add(new Pair<>(target.channelName, version != null ? version : 0L));
                    if (version != null) {
                        File dir = ResLoadUtils.getLatestChannelDir(config.resRootDir, entry.getKey(), target.channelName);
                        listener.onLocalNewestVersion(new LocalPackageModel(target.channelName, dir.getAbsolutePath(), version));
                    }
                }
                requestMap.put(entry.getKey(), asked);
            }
        }
        listener.onCheckServerVersionFail(requestMap, new IOException("no resource server: " + config.host));
        listener.onUpdateFinish();
    }
}
