/*
 * Declares an abstract PagerAdapter with a holder type parameter and no members of its own.
 */
package com.bytedance.sdk.djx.core.business.view;

import androidx.viewpager.widget.PagerAdapter;

public abstract class MultiTypePagerAdapter<VH> extends PagerAdapter {
}
