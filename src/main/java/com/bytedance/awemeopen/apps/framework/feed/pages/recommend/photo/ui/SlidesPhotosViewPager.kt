/*
 * Adds nothing to StoryHorizontalViewPager; its overloaded constructors allow creation from code
 * and from XML layouts.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

import android.content.Context
import android.util.AttributeSet

class SlidesPhotosViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : StoryHorizontalViewPager(context, attrs)
