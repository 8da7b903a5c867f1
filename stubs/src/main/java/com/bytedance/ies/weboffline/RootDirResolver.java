// Stand-in for the IES web-offline SDK (com.bytedance.ies.weboffline): a rule's own offline root
// directory, when the host set one.
package com.bytedance.ies.weboffline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RootDirResolver {
    private static final RootDirResolver INSTANCE = new RootDirResolver();
    private final Map<String, String> dirs = new ConcurrentHashMap<>();

    public static RootDirResolver getInstance() {
        return INSTANCE;
    }

    public void setRootDir(String rule, String dir) {
        if (rule != null && dir != null) dirs.put(rule, dir);
    }

    public String getRootDir(String rule) {
        return rule == null ? null : dirs.get(rule);
    }
}
