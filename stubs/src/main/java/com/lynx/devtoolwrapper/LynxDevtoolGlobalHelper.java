// Stand-in for the Lynx renderer SDK (com.lynx): the remote debugger's global hooks. No debugger connects here, so remote debug is never available.
package com.lynx.devtoolwrapper;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LynxDevtoolGlobalHelper {
    private static final LynxDevtoolGlobalHelper INSTANCE = new LynxDevtoolGlobalHelper();
    private final List<LynxDevtoolCardListener> listeners = new ArrayList<>();
    private String appName;
    private String appVersion;
    private String preparedUrl;

    public static LynxDevtoolGlobalHelper getInstance() {
        return INSTANCE;
    }

    public void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void registerCardListener(LynxDevtoolCardListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Only a devtool URL (with a remote debug address) asks for remote debug. */
    public boolean shouldPrepareRemoteDebug(String url) {
        return url != null && url.contains("remote_debug_lynx");
    }

    public boolean prepareRemoteDebug(String url) {
        preparedUrl = url;
        return false;
    }

    public boolean isRemoteDebugAvailable() {
        return false;
    }

    public void showDebugView(ViewGroup container) {
    }
}
