/*
 * Declares the search service. It holds a SearchDependency set by init and read back through
 * getDepend, and supplies a hot-search tip and a hot word list. It also defines the extra key for
 * the search screen's animation type and that screen's schema string.
 */
package com.evsaria.android.i_search;

import com.bytedance.news.common.service.manager.IService;
import com.evsaria.android.bean.HotKeywordResponse;
import com.evsaria.android.search.SearchDependency;

import java.util.List;

public interface ISearchService extends IService {
    String BUNDLE_ACTIVITY_ANIM_TYPE = "bundle_search_activity_anim_type";
    String SEARCH_ACTIVITY_SCHEMA = "//search/main";

    SearchDependency getDepend();

    void init(SearchDependency depend);

    String getHotTip();

    List<HotKeywordResponse.HotWord> getHotList(boolean require);
}
