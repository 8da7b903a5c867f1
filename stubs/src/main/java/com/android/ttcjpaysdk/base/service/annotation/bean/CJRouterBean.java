// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk): one entry of a generated router table.
package com.android.ttcjpaysdk.base.service.annotation.bean;

public class CJRouterBean {
    public enum Type {
        ACTIVITY,
        FRAGMENT
    }

    public Type type;
    public Class<?> targetClz;
    public String path;

    public CJRouterBean(Type type, Class<?> targetClz, String path) {
        this.type = type;
        this.targetClz = targetClz;
        this.path = path;
    }
}
