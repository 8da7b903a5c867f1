// Stand-in for the news settings SDK's instance creator (com.bytedance.news.common.settings.a.d, obfuscated name kept).
package com.bytedance.news.common.settings.a;

/** Creates the default-value and converter classes a generated settings group names; null for others. */
public interface d {
    <T> T create(Class<T> cls);
}
