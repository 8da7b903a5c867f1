/*
 * Builds and tracks the bottom tab bar of a FragmentActivity through one process-wide instance.
 * init wires up the FragmentTabHost and TabWidget found in the activity, inflates an indicator
 * view for each TabInfo and records it by tag. addTab, switchIndicator and the getters then work
 * on that shared state, and reset drops it. Indicator views are held through weak references, so
 * lookups return null once a view has been collected. Each change to which indicators are shown
 * ends in updateTabWidths, which splits the screen width evenly among the visible ones.
 */
package com.evsaria.android.base.main.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.R;
import com.evsaria.android.uikit.base.FragmentTabHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于管理底部 tab 的视图创建、其状态以及子 fragment 切换逻辑
 */

public class BottomTabManager {

    /**
     * Each method first passes its arguments and a fixed id to PatchProxy.proxy with this field;
     * when the result isSupported, that result is returned and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The instance is static, so it and the views it references live as long as the process unless
     * reset is called.
     */
    @SuppressLint({"CI_StaticFieldLeak", "StaticFieldLeak"})
    private static volatile BottomTabManager instance;

    private LayoutInflater layoutInflater;
    private FragmentTabHost tabHost;
    private TabWidget tabWidget;

    /**
     * Keyed by tab tag, and a later put with the same tag replaces the earlier entry. The weak
     * references mean this map alone does not keep the views, or the activity behind them, alive.
     */
    private final Map<String, WeakReference<View>> indicatorViews = new HashMap<>();

    /**
     * A listener set before init is stored here and applied by init; one set after init is also
     * pushed straight to the tab host.
     */
    private FragmentTabHost.OnTabSwitchListener tabSwitchListener;
    private TabHost.OnTabChangeListener tabChangeListener;

    public static BottomTabManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10058);
        if (result.isSupported) {
            return (BottomTabManager) result.result;
        }
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (BottomTabManager.class) {
                if (instance == null) {
                    instance = new BottomTabManager();
                }
            }
        }
        return instance;
    }

    private BottomTabManager() {
    }

    /**
     * After this, getters return null, false or an empty list, and addTab does nothing until init
     * runs again.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10067).isSupported) {
            return;
        }
        layoutInflater = null;
        tabHost = null;
        tabWidget = null;
        indicatorViews.clear();
        tabSwitchListener = null;
        tabChangeListener = null;
    }

    public void setOnTabSwitchListener(FragmentTabHost.OnTabSwitchListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 10070).isSupported) {
            return;
        }
        tabSwitchListener = listener;
        if (tabHost != null) {
            tabHost.setOnTabSwitchListener(tabSwitchListener);
        }
    }

    @Nullable
    public Fragment getCurrentFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10065);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        if (tabHost != null) {
            return tabHost.getCurrentFragment();
        }
        return null;
    }

    @Nullable
    public Fragment getFragment(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 10060);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        if (tabHost != null) {
            return tabHost.getFragmentByTag(tag);
        }
        return null;
    }

    /**
     * The activity's layout must contain android.R.id.tabhost, android.R.id.tabs and
     * R.id.realtabcontent; if the tab host is missing, the call to setHideWhenTabChanged throws.
     */
    public void init(FragmentActivity activity,
                     List<TabInfo> tabInfoList) {
        if (PatchProxy.proxy(new Object[]{activity, tabInfoList}, this, patchRedirect, false, 10062).isSupported) {
            return;
        }
        layoutInflater = LayoutInflater.from(activity);

        tabHost = activity.findViewById(android.R.id.tabhost);
        tabHost.setHideWhenTabChanged(true);
        tabHost.setOnTabSwitchListener(tabSwitchListener);
        tabHost.setOnTabChangedListener(tabChangeListener);

        tabHost.setup(activity,
                activity.getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        // tabWidget must be set before the loop, because createIndicatorView inflates against it
        // and updateTabWidths reads it.
        tabWidget = activity.findViewById(android.R.id.tabs);

        for (TabInfo tabInfo : tabInfoList) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.tag);
            String title = tabInfo.title;
            // An empty or null title falls back to the titleRes string. That is always the case
            // for the titleRes constructor; the string constructor sets titleRes to 0, so it needs
            // a non-empty title.
            if (TextUtils.isEmpty(title)) {
                title = activity.getString(tabInfo.titleRes);
            }
            View indicatorView = createIndicatorView(activity,
                    tabInfo.tag, title, tabInfo.iconRes);
            tabSpec.setIndicator(indicatorView);
            tabHost.addTab(tabSpec, tabInfo.fragmentClass, tabInfo.args);
            // Recording the view here is what enables later addTab calls, since addTab returns
            // early while this map is empty.
            indicatorViews.put(tabInfo.tag, new WeakReference<>(indicatorView));
        }
        updateTabWidths();
    }

    /**
     * Returns false only before init; otherwise it returns true without checking that the tag
     * exists.
     */
    public boolean selectTab(FragmentActivity activity, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, tag}, this, patchRedirect, false, 10073);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (tabHost == null) {
            return false;
        }
        tabHost.switchTab(tag, activity.getSupportFragmentManager().beginTransaction());
        return true;
    }

    /**
     * Inserts one tab after init, and does nothing if init has not run or recorded no indicators.
     * The title fallback and the recording by tag work as in init.
     */
    public void addTab(@NonNull Context context, int index, @NonNull TabInfo tabInfo) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(index), tabInfo}, this, patchRedirect, false, 10056).isSupported) {
            return;
        }
        if (tabHost == null) {
            return;
        }
        if (indicatorViews.isEmpty()) {
            return;
        }
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.tag);
        String title = tabInfo.title;
        if (TextUtils.isEmpty(title)) {
            title = context.getString(tabInfo.titleRes);
        }
        View indicatorView = createIndicatorView(context,
                tabInfo.tag, title, tabInfo.iconRes);
        tabSpec.setIndicator(indicatorView);
        tabHost.addTab(tabSpec, tabInfo.fragmentClass, tabInfo.args);
        indicatorViews.put(tabInfo.tag, new WeakReference<>(indicatorView));

        // If tabHost.addTab left the indicator somewhere other than index, it is moved there. For
        // example, with three tabs the new view sits at 3; with index 1 it is moved to 1, and the
        // old tabs 1 and 2 shift right. index must lie between 0 and the child count, or addView
        // throws.
        if (tabWidget.getChildAt(index) != indicatorView) {
            tabWidget.removeView(indicatorView);
            tabWidget.addView(indicatorView, index);
        }

        updateTabWidths();
    }

    /**
     * Hides the indicator for actionTag and shows the one for targetTag, so one slot can swap
     * between two tabs. Nothing changes if either tag is unknown or its view has been collected.
     */
    public void switchIndicator(String actionTag, String targetTag) {
        if (PatchProxy.proxy(new Object[]{actionTag, targetTag}, this, patchRedirect, false, 10063).isSupported) {
            return;
        }

        // Read before any visibility change, so the check below sees the tab that was selected
        // when the call began.
        String currentTag = getCurrentTabTag();
        WeakReference<View> actionRef = indicatorViews.get(actionTag);
        WeakReference<View> targetRef = indicatorViews.get(targetTag);

        if (actionRef == null || targetRef == null) {
            return;
        }

        View actionView = actionRef.get();
        View targetView = targetRef.get();

        if (actionView == null || targetView == null) {
            return;
        }

        UIUtils.setViewVisibility(actionView, View.GONE);
        UIUtils.setViewVisibility(targetView, View.VISIBLE);

        // If the tab being hidden was selected, selection moves to the tab now shown; otherwise
        // the current tab stays.
        if (actionTag.equals(currentTag)) {
            setCurrentTab(targetTag);
        }

        updateTabWidths();
    }

    /**
     * Needs layoutInflater from init. Inflating against tabWidget without attaching gives the view
     * TabWidget's LinearLayout params, which are the MarginLayoutParams that updateTabWidths casts
     * to.
     */
    private View createIndicatorView(Context context, String tag,
                                     String title, int iconRes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, tag, title, new Integer(iconRes)}, this, patchRedirect, false, 10068);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = layoutInflater.inflate(R.layout.main_bottom_bar_indicator, tabWidget, false);

        TextView titleView = view.findViewById(R.id.indicator_title);
        // Each sub-view is optional in the layout; missing ones are skipped here and stay null in
        // the holder.
        if (titleView != null) {
            titleView.setText(title);
        }

        LottieAnimationView animView = view.findViewById(R.id.indicator_icon);
        if (animView != null) {
            animView.setImageResource(iconRes);
        }

        IndicatorHolder holder = new IndicatorHolder();
        holder.animView = animView;
        holder.titleView = titleView;
        holder.dotView = view.findViewById(R.id.indicator_dot);
        holder.dotNumberView = view.findViewById(R.id.indicator_dot_with_number);
        holder.badgeView = view.findViewById(R.id.indicator_badge_image);
        // The holder is stored on the view under tag_view_holder, which is how getIndicatorHolder
        // finds it from a tab tag.
        view.setTag(R.id.tag_view_holder, holder);
        return view;
    }

    private void updateTabWidths() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10072).isSupported) {
            return;
        }
        // Each visible tab gets the screen width divided by the visible count, since
        // extendedSpareKey and offset are both 0. On a 1080 px screen, 4 visible tabs get 270 px
        // each and 3 get 360 px. A count of 0 is replaced by 4, so the division never divides by
        // zero.
        int screenWidth = tabWidget.getResources().getDisplayMetrics().widthPixels;
        int visibleTabs = countVisibleTabs();
        if (visibleTabs == 0) {
            visibleTabs = 4;
        }
        int extendedSpareKey = 0;
        int offset = 0;
        int width = (screenWidth - extendedSpareKey - offset) / visibleTabs;
        int count = tabWidget.getChildCount();
        int visibleIndex = 0;
        for (int i = 0; i < count; i++) {
            View view = tabWidget.getChildAt(i);
            // Hidden indicators get width 0 so they take no room, and visibleIndex counts only
            // shown ones.
            if (view.getVisibility() != View.VISIBLE) {
                view.getLayoutParams().width = 0;
            } else {
                view.getLayoutParams().width = width;
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // The left margin is extendedSpareKey (0) and the right margin is 0; top and
                // bottom margins are kept.
                margin.setMargins(extendedSpareKey, margin.topMargin, 0, margin.bottomMargin);
                if (visibleTabs > 1 && visibleIndex == ((visibleTabs / 2) - 1)) {
                    margin.setMargins(extendedSpareKey, margin.topMargin, 0, margin.bottomMargin);
                } else if (visibleTabs > 1 && visibleIndex == (visibleTabs / 2)) {
                    margin.setMargins(extendedSpareKey, margin.topMargin, 0, margin.bottomMargin);
                }
                view.setLayoutParams(margin);
                visibleIndex++;
            }
        }
        tabWidget.requestLayout();
    }

    /**
     * Returns null for an unknown tag or a collected view.
     */
    @Nullable
    public View getIndicatorView(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 10061);
        if (result.isSupported) {
            return (View) result.result;
        }
        WeakReference<View> viewRef = indicatorViews.get(tag);
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    @Nullable
    public IndicatorHolder getIndicatorHolder(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 10071);
        if (result.isSupported) {
            return (IndicatorHolder) result.result;
        }
        View indicatorView = getIndicatorView(tag);
        if (indicatorView != null) {
            return (IndicatorHolder) indicatorView.getTag(R.id.tag_view_holder);
        }
        return null;
    }

    @Nullable
    public String getCurrentTabTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10066);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (tabHost == null) {
            return null;
        }
        return tabHost.getCurrentTabTag();
    }

    public void setCurrentTab(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 10064).isSupported) {
            return;
        }
        if (tabHost == null) {
            return;
        }
        tabHost.setCurrentTabByTag(tag);
    }

    /**
     * Counts only entries whose view is still alive and VISIBLE; tags whose views were collected
     * add nothing.
     */
    private int countVisibleTabs() {
        int count = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10074);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        for (WeakReference<View> viewRef : indicatorViews.values()) {
            View view = viewRef.get();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a new list, which callers may change. Its order follows the HashMap, not the order
     * tabs were added, and it can include tags whose views were collected.
     */
    @NonNull
    public List<String> getTabTags() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10057);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        return new ArrayList<>(indicatorViews.keySet());
    }

    /**
     * Asks the tab host rather than indicatorViews, and returns false before init.
     */
    public boolean hasTab(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 10059);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (tabHost != null) {
            return tabHost.hasTab(tag);
        }
        return false;
    }

    /**
     * Direct handles to an indicator's sub-views, filled in by createIndicatorView; a field is
     * null if the layout lacks that id.
     */
    public static class IndicatorHolder {

        public static ChangeQuickRedirect patchRedirect;
        public LottieAnimationView animView;
        public TextView titleView;
        public View dotView;
        public TextView dotNumberView;
        public ImageView badgeView;

        /**
         * True when either the plain dot or the numbered dot is VISIBLE; the badge image is not
         * checked. Both dot views must exist, or this throws.
         */
        public boolean hasVisibleBadge() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10054);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            return dotView.getVisibility() == View.VISIBLE || dotNumberView.getVisibility() == View.VISIBLE;
        }

        public void hideBadges(boolean animate, boolean sharedAnm, long badgeShowTime) {
            if (PatchProxy.proxy(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0), new Byte(sharedAnm ? (byte) 1 : (byte) 0), new Long(badgeShowTime)}, this, patchRedirect, false, 10055).isSupported) {
                return;
            }
            dotView.setVisibility(View.GONE);
            dotNumberView.setVisibility(View.GONE);
        }
    }

    /**
     * Describes one tab: tag keys both indicatorViews and the tab host, and fragmentClass with
     * args is handed to tabHost.addTab.
     */
    public static class TabInfo {
        public final String tag;
        public final String title;
        public final int titleRes;
        public final int iconRes;
        public final Class<? extends Fragment> fragmentClass;
        public final Bundle args;

        public TabInfo(String tag, int titleRes, int iconRes,
                       Class<? extends Fragment> fragmentClass, Bundle args) {
            this.tag = tag;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.fragmentClass = fragmentClass;
            this.args = args;
            // An empty title makes init and addTab read titleRes instead.
            this.title = "";
        }

        public TabInfo(String tag, String title, int iconRes,
                       Class<? extends Fragment> fragmentClass, Bundle args) {
            this.tag = tag;
            this.title = title;
            this.iconRes = iconRes;
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.titleRes = 0;
        }
    }
}
