/*
 * Adds the single search route, "//search/main", to the caller's map.
 */
package com.bytedance.router.generator.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

public final class SmartrouterMapping$$m_search implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    mapping.put("//search/main","com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity");
  }
}
