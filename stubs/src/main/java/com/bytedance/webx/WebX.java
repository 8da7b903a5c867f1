// Stand-in for the WebX SDK (com.bytedance.webx.WebX): container managers registered by name; asking for a name that
// has no manager of the asked type answers null.
package com.bytedance.webx;

import java.util.concurrent.ConcurrentHashMap;

public final class WebX {
    private static final ConcurrentHashMap<String, IManager> MANAGERS = new ConcurrentHashMap<>();

    private WebX() {
    }

    public static void registerContainerManager(String name, IManager manager) {
        if (manager == null) {
            MANAGERS.remove(name);
        } else {
            MANAGERS.put(name, manager);
        }
    }

    public static <T extends IManager> T getContainerManager(String name, Class<T> managerClass) {
        IManager manager = MANAGERS.get(name);
        return managerClass.isInstance(manager) ? managerClass.cast(manager) : null;
    }
}
