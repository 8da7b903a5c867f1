// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.ISettingDependListener): told when the host's rifle settings change.
package com.bytedance.ies.android.rifle.initializer.depend.global;

public interface ISettingDependListener {
    default void onSettingsUpdate(String settings) {
    }
}
