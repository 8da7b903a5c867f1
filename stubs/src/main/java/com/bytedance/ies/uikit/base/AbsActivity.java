// Stand-in for the ies UI kit's base activity (com.bytedance.ies.uikit.base.AbsActivity): an
// AppCompatActivity that knows whether it is active (resumed) and tells registered LifeCycleMonitors
// about resume, pause, stop and destroy. The app hands the kit one app-wide listener
// (setAppLifecycleListener): told of each page's resume, pause and result, and of the app going to
// the background when its last page stops and coming back when one starts.
package com.bytedance.ies.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbsActivity extends AppCompatActivity {
    private static Object appListener;
    private static int startedCount;
    private final CopyOnWriteArrayList<LifeCycleMonitor> monitors = new CopyOnWriteArrayList<>();
    private boolean active;
    /** The status-bar tint manager, made by initImmersion (null before). */
    protected com.bytedance.ies.uikit.statusbar.b mTintManager;

    public com.bytedance.ies.uikit.statusbar.b getTintManager() {
        return mTintManager;
    }

    /** The status bar's background colour for this page: the window's current one. */
    public int getStatusBarBgColor() {
        return android.os.Build.VERSION.SDK_INT >= 21 && getWindow() != null ? getWindow().getStatusBarColor() : 0;
    }

    /** Tints the status bar (once initImmersion made the tint manager). */
    public void setStatusBarBgColor(int color) {
        if (mTintManager != null) {
            mTintManager.a(color);
        }
    }

    /** Whether the page lays out under the status bar. */
    public boolean useImmerseMode() {
        return false;
    }

    /** The id of the page's root view (the one that gets the status-bar spacing). */
    public int getRootViewId() {
        return android.R.id.content;
    }

    /**
     * Sets the page up under the status bar: makes the tint manager and lets the root view (when
     * given) fit the system windows or not.
     */
    public void initImmersion(android.view.View root, boolean fitsSystemWindows) {
        if (mTintManager == null) {
            mTintManager = new com.bytedance.ies.uikit.statusbar.b(this);
        }
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /** The app-wide listener: any of the kit's c.a (resume/pause), c.b (results), c.c_2 (background). */
    public static void setAppLifecycleListener(Object listener) {
        appListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startedCount++ == 0 && appListener instanceof com.bytedance.ies.uikit.base.c.c_2) {
            ((com.bytedance.ies.uikit.base.c.c_2) appListener).a(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (!(appListener instanceof com.bytedance.ies.uikit.base.c.b)
                || !((com.bytedance.ies.uikit.base.c.b) appListener).a(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void registerLifeCycleMonitor(LifeCycleMonitor monitor) {
        if (monitor != null) {
            monitors.addIfAbsent(monitor);
        }
    }

    public void unregisterLifeCycleMonitor(LifeCycleMonitor monitor) {
        monitors.remove(monitor);
    }

    /** True between onResume and onPause. */
    public boolean isActive() {
        return active;
    }

    /** True while the activity is neither finishing nor destroyed. */
    public boolean isViewValid() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        if (appListener instanceof com.bytedance.ies.uikit.base.c.a) {
            ((com.bytedance.ies.uikit.base.c.a) appListener).a(this);
        }
        for (LifeCycleMonitor monitor : monitors) {
            monitor.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        if (appListener instanceof com.bytedance.ies.uikit.base.c.a) {
            ((com.bytedance.ies.uikit.base.c.a) appListener).b(this);
        }
        for (LifeCycleMonitor monitor : monitors) {
            monitor.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (--startedCount == 0 && appListener instanceof com.bytedance.ies.uikit.base.c.c_2) {
            ((com.bytedance.ies.uikit.base.c.c_2) appListener).a(true);
        }
        for (LifeCycleMonitor monitor : monitors) {
            monitor.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<LifeCycleMonitor> copy = new ArrayList<>(monitors);
        monitors.clear();
        for (LifeCycleMonitor monitor : copy) {
            monitor.onDestroy();
        }
    }
}
