/*
 * Exposes a key-to-value parameter map through the IDockerDependency contract.
 */
package com.evsaria.android.sp_module.sp_feed.api;

import com.evsaria.superb.dockerbase.misc.IDockerDependency;

import java.util.Map;

/**
 * Docker 通用依赖
 *
 */
public interface FeedParamsProvider extends IDockerDependency {
    Map<String, Object> getParams();
}
