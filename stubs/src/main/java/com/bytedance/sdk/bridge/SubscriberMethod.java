// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): one indexed bridge method: the Java method, JS name, privilege, thread and parameters.
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;

public class SubscriberMethod extends e {
    private final Method method;
    private final String name;
    private final String privilege;
    private final String sync;
    private final BridgeParam2[] params;

    public SubscriberMethod(Method method, String name, String privilege, String sync, BridgeParam2[] params) {
        this.method = method;
        this.name = name;
        this.privilege = privilege;
        this.sync = sync;
        this.params = params;
    }

    public Method getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getSync() {
        return sync;
    }

    public BridgeParam2[] getParams() {
        return params;
    }

    @Override
    public String b() {
        return name;
    }

    @Override
    public String c() {
        return privilege;
    }
}
