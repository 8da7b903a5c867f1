/*
 * Launches and hosts the publish media chooser screen. startMediaChooser copies the values of a
 * PublishChooserParams into Intent extras and stores its two callbacks in static fields before it
 * starts the activity. onCreate then builds a PublishChooserMediaFragment from those extras and
 * callbacks and places it in the image container. The window is laid out under the status bar, so
 * onCreate moves the container down by the status bar height. The static mActivity lets
 * destroyChooser finish the most recently created screen from anywhere.
 */
package com.evsaria.android.m_chooser.impl.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.soloader.SoLoader;
import com.evsaria.android.i_chooser.ChooserResultListener;
import com.evsaria.android.i_chooser.IChooserService;
import com.evsaria.android.i_chooser.PublishChooserParams;
import com.evsaria.android.m_chooser.MediaChooserUtils;
import com.evsaria.android.m_chooser.R;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.StatusBarContentUtil;
import com.evsaria.android.utils.DeviceInfoUtil;

/**
 * Screen that hosts PublishChooserMediaFragment. Callbacks cannot travel in an Intent, so
 * startMediaChooser parks them in static fields and onCreate passes them to the fragment. A later
 * launch overwrites the callbacks of an earlier one.
 */
public class PublishChooserActivity extends BaseActivity {

    /**
     * Every method below first passes its arguments to PatchProxy.proxy along with this field;
     * when the result reports isSupported, the method returns at once and its own body does not
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public View mStatusBarView;
    static ChooserResultListener chooserWithPublishCallback;
    /**
     * Set in onCreate and read by destroyChooser; onDestroy clears it only when it still refers to
     * the instance being destroyed.
     */
    static Activity mActivity;
    static IChooserService.PublishTypeChangeCallback publishTypeChangeCallback;

    @Override
    public int getRootViewId() {
        return R.id.chooser_root_v_image;
    }

    static {
        // Any Throwable from loading the native library is caught, so initialising this class does
        // not fail when the library cannot be loaded.
        try {
            SoLoader.loadLibrary("gifimage");
        } catch (Throwable e) {
        }
    }

    @Override
    public int getLayout() {
        return R.layout.chooser_activity_image;
    }

    @Override
    public void modifyStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13939).isSupported) {
            return;
        }
        final Window w = getWindow();
        // Both flags let the content lay out under the status bar; onCreate makes up for this with
        // the spacer view and the container offset.
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A transparent status bar colour needs API 21 or higher; older versions get the
        // translucent flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } else {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // When dark status bar mode cannot be set, API 21 and higher replace the transparent
        // colour with getSecondStatusBarBgColor; on success the bar stays transparent.
        if (StatusBarContentUtil.setStatusBarDarkMode(this)) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.setStatusBarColor(getSecondStatusBarBgColor());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13938).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.m_chooser.impl.view.PublishChooserActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        // The root margin is reset to 0 and the fragment container is moved down by the status bar
        // height, which is also given to the spacer view, so the fragment does not sit under the
        // status bar.
        setViewTopMargin(findViewById(getRootViewId()), 0);
        int statusBarHeight = DeviceInfoUtil.getStatusBarHeight(this);
        setViewTopMargin(findViewById(R.id.chooser_image_container), statusBarHeight);
        mStatusBarView = findViewById(R.id.chooser_status_bar);
        // New RelativeLayout params with full width and status bar height replace whatever params
        // the spacer had.
        mStatusBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        PublishChooserMediaFragment fragment = new PublishChooserMediaFragment();
        // Every extra written by startMediaChooser becomes a fragment argument; with no Intent the
        // fragment gets no arguments.
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        // The callbacks come from the static fields filled by the last startMediaChooser call;
        // they are null if nothing set them or an onDestroy has already cleared them.
        fragment.setChooserWithPublishCallback(chooserWithPublishCallback);
        fragment.setPublishTypeChangeCallback(publishTypeChangeCallback);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chooser_image_container, fragment);
        transaction.commit();
        mActivity = this;
        ActivityAgent.onTrace("com.evsaria.android.m_chooser.impl.view.PublishChooserActivity", "onCreate", false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13944).isSupported) {
            return;
        }
        super.onDestroy();
        // The static callbacks are cleared so a later screen is not handed them. mActivity is
        // cleared only when it still points here, so a newer instance keeps its reference when an
        // older one is destroyed later.
        chooserWithPublishCallback = null;
        publishTypeChangeCallback = null;
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /**
     * params must be non-null, since its getters are called directly. The callbacks are stored
     * before the Intent is built because extras cannot carry them. The chooser type is converted
     * by MediaChooserUtils.toChooserFlag, and every other value is copied as it is under its key.
     */
    public static void startMediaChooser(Activity activity, PublishChooserParams params) {
        if (PatchProxy.proxy(new Object[]{activity, params}, null, changeQuickRedirect, true, 13945).isSupported) {
            return;
        }
        chooserWithPublishCallback = params.getChooserWithPublishCallback();
        publishTypeChangeCallback = params.getPublishTypeChangeCallback();
        Intent intent = new Intent(activity, PublishChooserActivity.class);
        intent.putExtra("enter_from", params.getEnterFrom());
        intent.putExtra("source", params.getSource());
        intent.putExtra("media_chooser_type", MediaChooserUtils.toChooserFlag(params.getChooserType()));
        intent.putExtra("select_mode", params.getChooserMode());
        intent.putExtra("media_max_select_count", params.getMaxSelectCount());
        intent.putExtra("select_can_back", params.isCanBack());
        intent.putExtra("select_can_edit", params.isCanEdit());
        intent.putExtra("show_publish_panel", params.isNeedPublishPanel());
        intent.putExtra("need_ab_test_style", params.isNeedABTestStyle());
        intent.putExtra("clear_slections", params.isNeedClearSelections());
        intent.putExtra("go_publish_in_callback", params.isGoPublishInCallback());
        intent.putExtra("need_for_result", params.isNeedForResult());
        intent.putExtra("enter_from_cell_type", params.getEnterFromCellType());
        intent.putExtra("need_multi_mode", params.isNeedMultiMode());
        intent.putExtra("ignore_selected_data", params.isIgnore());
        intent.putExtra("enter_from_publish", params.isEnterFromPublish());
        intent.putExtra("need_clear_callback", params.isNeedClearCallback());
        // need_for_result is both written as an extra and used here: when true, the caller gets a
        // result under params.getRequestCode(); otherwise the screen is started plainly.
        if (params.isNeedForResult()) {
            activity.startActivityForResult(intent, params.getRequestCode());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void destroyChooser() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13943).isSupported) {
            return;
        }
        // Does nothing when no screen has been created or the last one has been destroyed.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * A null view, or one whose params are not MarginLayoutParams, is left unchanged. The params
     * object is changed in place without setLayoutParams, which is enough in onCreate because no
     * layout pass has run yet.
     */
    private void setViewTopMargin(View view, int topMargin) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(topMargin)}, this, changeQuickRedirect, false, 13941).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
        }
    }

    @Override
    public int getActivityAnimType() {
        return 1;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13940).isSupported) {
            return;
        }
        // The two onTrace calls, with true and then false, bracket super.onResume.
        ActivityAgent.onTrace("com.evsaria.android.m_chooser.impl.view.PublishChooserActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.evsaria.android.m_chooser.impl.view.PublishChooserActivity", "onResume", false);
    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13937).isSupported) {
            return;
        }
        // super.onStop() is not called here. It is in PublishChooserActivity__onStop$___twin___,
        // so the platform's stop handling depends on PublishChooserActivityStopHook.dispatchStop
        // reaching that method.
        PublishChooserActivityStopHook.dispatchStop(this);
    }

    /**
     * This is the only path in this class to super.onStop(), and it has its own PatchProxy guard.
     */
    public void PublishChooserActivity__onStop$___twin___() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13942).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the Object array passed to
        // PatchProxy.proxy.
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13946).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.m_chooser.impl.view.PublishChooserActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
