package com.evsaria.android.uikit.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragments shown in one container. Each tab's fragment is made on
 * first need from its class and arguments and kept under the tab's tag; switching hides (or
 * detaches) the old one and shows (or attaches) the new one, then tells the switch listener.
 */
public class FragmentTabHost extends TabHost {

    /** Told after the shown fragment changed (toFragment may equal fromFragment on re-dispatch). */
    public interface OnTabSwitchListener {
        void onTabSwitched(String tabTag, Fragment toFragment, Fragment fromFragment);

        void onTabOffsetChanged(int alpha);
    }

    private static final class TabEntry {
        final String tag;
        final Class<? extends Fragment> clazz;
        final Bundle args;
        Fragment fragment;

        TabEntry(String tag, Class<? extends Fragment> clazz, Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }
    }

    private final List<TabEntry> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabEntry mLastTab;
    private boolean mHideWhenTabChanged;
    private OnTabSwitchListener mOnTabSwitchListener;
    private OnTabChangeListener mOnTabChangeListener;

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With true, the old tab's fragment is hidden instead of detached, so its views stay. */
    public void setHideWhenTabChanged(boolean hide) {
        mHideWhenTabChanged = hide;
    }

    public void setOnTabSwitchListener(OnTabSwitchListener listener) {
        mOnTabSwitchListener = listener;
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this::onTabChanged);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<? extends Fragment> clss, Bundle args) {
        tabSpec.setContent(tag -> {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        });
        TabEntry entry = new TabEntry(tabSpec.getTag(), clss, args);
        // A fragment left from an earlier instance of the activity is taken over.
        if (mFragmentManager != null) {
            entry.fragment = mFragmentManager.findFragmentByTag(entry.tag);
        }
        mTabs.add(entry);
        addTab(tabSpec);
        // A taken-over fragment of a tab that is not current is put out of sight.
        if (entry.fragment != null && !entry.tag.equals(getCurrentTabTag())
                && !entry.fragment.isHidden() && !entry.fragment.isDetached()
                && !mFragmentManager.isDestroyed()) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mHideWhenTabChanged) {
                ft.hide(entry.fragment);
            } else {
                ft.detach(entry.fragment);
            }
            ft.commitNowAllowingStateLoss();
        }
        // The first tab is current without a change of tab when the host starts at index 0.
        if (mLastTab == null && entry.tag.equals(getCurrentTabTag())) {
            onTabChanged(entry.tag);
        }
    }

    public boolean hasTab(String tag) {
        return findEntry(tag) != null;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return mLastTab != null ? mLastTab.fragment : null;
    }

    @Nullable
    public Fragment getFragmentByTag(String tag) {
        TabEntry entry = findEntry(tag);
        return entry != null ? entry.fragment : null;
    }

    /**
     * Makes sure the tab's fragment exists in the container without making it the current tab:
     * a fragment that is not current stays hidden. The transaction is committed here.
     */
    public void switchTab(String tag, FragmentTransaction ft) {
        TabEntry entry = findEntry(tag);
        if (entry == null) {
            return;
        }
        if (entry.fragment == null) {
            entry.fragment = instantiate(entry);
            ft.add(mContainerId, entry.fragment, entry.tag);
            if (entry != mLastTab) {
                ft.hide(entry.fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    /** Every change of tab (click, by tag, the first tab added) comes through here. */
    @Override
    public void setCurrentTab(int index) {
        String before = getCurrentTabTag();
        super.setCurrentTab(index);
        String after = getCurrentTabTag();
        if (after != null && !after.equals(before)) {
            onTabChanged(after);
        }
    }

    /** Shows the tab's fragment; a second notice of the tab already shown does nothing. */
    private void onTabChanged(String tabId) {
        Fragment from = mLastTab != null ? mLastTab.fragment : null;
        TabEntry newTab = findEntry(tabId);
        if (newTab != null && newTab == mLastTab && newTab.fragment != null) {
            return;
        }
        if (newTab != null && mFragmentManager != null && !mFragmentManager.isDestroyed()) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mLastTab != newTab) {
                if (mLastTab != null && mLastTab.fragment != null) {
                    if (mHideWhenTabChanged) {
                        ft.hide(mLastTab.fragment);
                    } else {
                        ft.detach(mLastTab.fragment);
                    }
                }
                if (newTab.fragment == null) {
                    newTab.fragment = instantiate(newTab);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                } else if (newTab.fragment.isDetached()) {
                    ft.attach(newTab.fragment);
                } else {
                    ft.show(newTab.fragment);
                }
                mLastTab = newTab;
            }
            ft.commitNowAllowingStateLoss();
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
        if (mOnTabSwitchListener != null && newTab != null) {
            mOnTabSwitchListener.onTabSwitched(tabId, newTab.fragment, from);
        }
    }

    private Fragment instantiate(TabEntry entry) {
        Fragment fragment = mFragmentManager.getFragmentFactory()
                .instantiate(mContext.getClassLoader(), entry.clazz.getName());
        if (entry.args != null) {
            fragment.setArguments(entry.args);
        }
        return fragment;
    }

    @Nullable
    private TabEntry findEntry(String tag) {
        for (TabEntry entry : mTabs) {
            if (entry.tag.equals(tag)) {
                return entry;
            }
        }
        return null;
    }
}
