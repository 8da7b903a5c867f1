// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.IGlobalOfflineDepend): the host's offline-package and safe-host choices.
package com.bytedance.ies.android.rifle.initializer.depend.global;

import java.util.List;

public interface IGlobalOfflineDepend {
    default boolean disableAllPermissionCheck() {
        return false;
    }

    default boolean geckoNeedAppLog() {
        return false;
    }

    default boolean geckoNeedServerMonitor() {
        return true;
    }

    List<String> getOfflineHostPrefix();

    List<String> getSafeHosts(List<String> namespaces, boolean ignoreGeckoHost);

    default List<String> getSafeHosts(List<String> namespaces) {
        return getSafeHosts(namespaces, false);
    }

    default GeckoOverseaHostType getGeckoOverseaHostType() {
        return GeckoOverseaHostType.NONE;
    }

    default boolean isBulletRandomNameEnable() {
        return false;
    }
}
