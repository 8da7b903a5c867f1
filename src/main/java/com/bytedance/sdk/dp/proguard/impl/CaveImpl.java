/*
 * Gives a single shared IDPCave whose getInfo always returns null and whose setInfo ignores its
 * parameters.
 */
package com.bytedance.sdk.dp.proguard.impl;

import com.bytedance.sdk.dp.IDPCave;

import java.util.Map;

public class CaveImpl implements IDPCave {

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * once, lazily, by JVM class initialization.
     */
    private static class InstanceHolder {
        private static final CaveImpl instance = new CaveImpl();
    }

    public static CaveImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public void setInfo(Map<String, String> params) {

    }

}
