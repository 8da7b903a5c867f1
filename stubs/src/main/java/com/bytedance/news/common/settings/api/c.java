// Stand-in for the news settings SDK's request service (com.bytedance.news.common.settings.api.c, obfuscated name kept).
package com.bytedance.news.common.settings.api;

/** Fetches the settings of one storage from its server. */
public interface c {
    /** One request; the result says whether it succeeded and carries the settings. */
    d e();
}
