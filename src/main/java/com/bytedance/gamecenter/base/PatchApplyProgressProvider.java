/*
 * Reports whole-number patch-apply progress by package name and registers or removes progress
 * callbacks by package name.
 */
package com.bytedance.gamecenter.base;

public interface PatchApplyProgressProvider {
    int getProgress(String packageName);

    void addCallback(String packageName, PatchApplyProgressCallback callback);

    void removeCallback(String packageName);
}
