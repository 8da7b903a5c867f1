package com.ss.android.excitingvideo;

/** Registers the SDK (aid, version) with the host's crash reporter. */
public interface INpthCallback {
    void registerSdk(int aid, String version);
}
