package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The adapter of a {@link VerticalViewPager}: a pager adapter whose pages are stacked top to bottom.
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
