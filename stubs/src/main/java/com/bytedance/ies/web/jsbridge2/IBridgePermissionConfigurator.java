// Stand-in for the IES JsBridge2 SDK (com.bytedance.ies.web.jsbridge2): where the bridge's permission lists (which page may call
// which method) come from.
package com.bytedance.ies.web.jsbridge2;

import java.util.Collections;
import java.util.List;

public interface IBridgePermissionConfigurator {
    /** The permission lists of one page url. */
    PermissionConfig getPermissionConfig(String url);

    class PermissionConfig {
        public final List<String> publicMethods;
        public final List<String> privateMethods;

        public PermissionConfig(List<String> publicMethods, List<String> privateMethods) {
            this.publicMethods = publicMethods == null ? Collections.<String>emptyList() : publicMethods;
            this.privateMethods = privateMethods == null ? Collections.<String>emptyList() : privateMethods;
        }
    }

    /** Builds the configurator (obfuscated name): gives it the lists to answer with. */
    interface b {
        IBridgePermissionConfigurator a(PermissionConfig config);
    }
}
