// Stand-in for the news settings SDK's settings interface (com.bytedance.news.common.settings.api.annotation.ISettings).
package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.f;

/** A group of settings; its generated "$$Impl" takes new raw settings through updateSettings. */
public interface ISettings {
    void updateSettings(f rawSettings);
}
