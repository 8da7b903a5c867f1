/*
 * Abstract ViewPager adapter base that keeps its items in a SparseArray keyed by int position, for
 * subclasses to fill and read.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow;

import android.util.SparseArray;

import androidx.viewpager.widget.PagerAdapter;

public abstract class LazyPagerAdapter<T> extends PagerAdapter {

    protected SparseArray<T> items = new SparseArray<>();

}
