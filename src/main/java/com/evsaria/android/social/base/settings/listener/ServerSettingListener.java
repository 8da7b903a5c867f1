package com.evsaria.android.social.base.settings.listener;

/** The same listener, under the package most callers import. */
public interface ServerSettingListener extends com.evsaria.android.social.base.settings.depend.ServerSettingListener {
}
