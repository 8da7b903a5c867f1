// Stand-in for the news settings SDK's config provider (com.bytedance.news.common.settings.b, obfuscated name kept as b_2).
package com.bytedance.news.common.settings;

/** Gives a settings manager its config when it first needs it. */
public interface b_2 {
    c a();
}
