// Stand-in for the Lynx renderer SDK (com.lynx): callbacks of a Lynx view's load and render.
package com.lynx.tasm;

import java.util.HashMap;

public abstract class LynxViewClient {
    public void onPageStart(String url) {
    }

    public void onLoadSuccess() {
    }

    public void onLoadFailed(String message) {
    }

    public void onFirstScreen() {
    }

    public void onPageUpdate() {
    }

    public void onUpdateDataWithoutChange() {
    }

    public void onRuntimeReady() {
    }

    public void onReceivedError(String info) {
    }

    public void onReceivedError(LynxError error) {
    }

    public void onFirstLoadPerfReady(LynxPerfMetric metric) {
    }

    public void onUpdatePerfReady(LynxPerfMetric metric) {
    }

    public void onDynamicComponentPerfReady(HashMap<String, Object> perf) {
    }

    public void onDestroy() {
    }

    public String shouldRedirectImageUrl(String url) {
        return null;
    }
}
