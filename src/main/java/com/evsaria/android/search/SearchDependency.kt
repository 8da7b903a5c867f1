package com.evsaria.android.search

/** What the host app hands the search module when it starts it (ISearchService.init). */
interface SearchDependency
