/*
 * Empty common supertype for short-play items, item lists and loading placeholders.
 */
package com.evsaria.android.sp_module.sp_feed.repo.model

abstract class DramaBase()
