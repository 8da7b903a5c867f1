// Stand-in for the GeckoX resource SDK (com.bytedance.geckox): callbacks of an update check; all
// default to doing nothing.
package com.bytedance.geckox.listener;

import android.util.Pair;

import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

public abstract class GeckoUpdateListener {
    public void onLocalNewestVersion(LocalPackageModel localPackage) {
    }

    public void onCheckServerVersionFail(Map<String, List<Pair<String, Long>>> requestMap, Throwable e) {
    }

    public void onCheckServerVersionSuccess(Map<String, List<Pair<String, Long>>> requestMap,
                                            Map<String, List<UpdatePackage>> responseMap) {
    }

    public void onUpdateStart(UpdatePackage updatePackage) {
    }

    public void onActivateFail(UpdatePackage updatePackage, Throwable e) {
    }

    public void onActivateSuccess(UpdatePackage updatePackage) {
    }

    public void onUpdateFinish() {
    }
}
