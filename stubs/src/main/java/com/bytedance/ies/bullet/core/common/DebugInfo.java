// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the debug options of a kit (debug tag view and its prefix).
package com.bytedance.ies.bullet.core.common;

public class DebugInfo {
    public boolean showDebugTagView;
    private String debugTagPrefix = "";

    public boolean isShowDebugTagView() {
        return showDebugTagView;
    }

    public void setShowDebugTagView(boolean show) {
        this.showDebugTagView = show;
    }

    public String getDebugTagPrefix() {
        return debugTagPrefix;
    }

    public void setDebugTagPrefix(String prefix) {
        this.debugTagPrefix = prefix == null ? "" : prefix;
    }
}
