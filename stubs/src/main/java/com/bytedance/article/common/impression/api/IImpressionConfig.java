// Stand-in for the impression SDK's host configuration service (com.bytedance.article.common.impression.api.IImpressionConfig).
package com.bytedance.article.common.impression.api;

import com.bytedance.article.common.impression.v2.f;

import com.bytedance.news.common.service.manager.IService;

/** The host's impression configuration (context, debug mode, batch listener). */
public interface IImpressionConfig extends IService {
    f getConfig();
}
