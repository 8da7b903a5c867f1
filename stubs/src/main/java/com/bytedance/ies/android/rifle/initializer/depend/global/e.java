// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.e, obfuscated): the app depend as hosts write it: a() gives the settings, a(h) subscribes to their changes.
package com.bytedance.ies.android.rifle.initializer.depend.global;

public interface e extends GlobalAppDepend {
    String a();

    void a(h callback);

    @Override
    default String getSettingsString() {
        return a();
    }

    @Override
    default void addSettingDependListener(ISettingDependListener listener) {
        a(listener::onSettingsUpdate);
    }
}
