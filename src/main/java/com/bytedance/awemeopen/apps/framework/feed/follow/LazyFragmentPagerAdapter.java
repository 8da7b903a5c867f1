/*
 * Abstract pager adapter base that fixes the item type of LazyPagerAdapter to Fragment.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow;

import androidx.fragment.app.Fragment;

public abstract class LazyFragmentPagerAdapter extends LazyPagerAdapter<Fragment> {
}
