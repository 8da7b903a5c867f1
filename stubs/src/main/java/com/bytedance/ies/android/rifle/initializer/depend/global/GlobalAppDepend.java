// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.GlobalAppDepend): app-wide depend of the container (its settings).
package com.bytedance.ies.android.rifle.initializer.depend.global;

public interface GlobalAppDepend extends ISettingDepend {
}
