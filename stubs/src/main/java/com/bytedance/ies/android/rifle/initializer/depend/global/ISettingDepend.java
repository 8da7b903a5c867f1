// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.ISettingDepend): the host's rifle settings as a JSON string.
package com.bytedance.ies.android.rifle.initializer.depend.global;

public interface ISettingDepend {
    String getSettingsString();

    void addSettingDependListener(ISettingDependListener listener);
}
