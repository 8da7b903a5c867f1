// Stand-in for the game-center SDK's patch progress callback (com.bytedance.gamecenter.base.PatchApplyProgressCallback):
// told how far an update patch of a package has been applied.
package com.bytedance.gamecenter.base;

public interface PatchApplyProgressCallback {
    void onPatchApplyProgress(String packageName, float progress, float speedRatio);
}
