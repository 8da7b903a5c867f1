/*
 * Full-screen portrait host activity for a reward video ad, showing one ExcitingVideoFragment
 * built from the intent's extra_ad_params_model. onCreate reads a restore flag that
 * onSaveInstanceState always writes, so any recreation from saved state counts as a restore. A
 * restore first triggers the class loader hook and may then finish the activity before any UI is
 * built. The fragment serves as the back handler and the close listener, and resume and pause are
 * forwarded to an optional IRewardActivityLifecycleListener from ServiceLocator.
 */
package com.ss.android.excitingvideo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel;
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils;
import com.ss.android.excitingvideo.sdk.ExcitingVideoFragment;
import com.ss.android.excitingvideo.sdk.IFragmentBack;
import com.ss.android.excitingvideo.sdk.IFragmentCloseListener;
import com.ss.android.excitingvideo.sdk.InnerVideoAd;
import com.ss.android.excitingvideo.settings.ISettingsDepend;
import com.ss.android.excitingvideo.sixlandingpage.AdSixLandingPageHelper;
import com.ss.android.excitingvideo.utils.RewardLogUtils;
import com.ss.android.excitingvideo.utils.UIUtils;

public class ExcitingVideoActivity extends FragmentActivity implements IFragmentCloseListener {

    private static final String REWARD_RESTORE_WITH_HOOK_CLASSLOADER =
            "reward_restore_with_hook_classloader";

    /**
     * Null until createAdFragment succeeds, so back presses fall through to default handling when
     * a restore was intercepted or fragment setup threw.
     */
    private IFragmentBack mFragmentBack;// for back navigator

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean isRestore = false;
        if (savedInstanceState != null) {
            isRestore = savedInstanceState.getBoolean(REWARD_RESTORE_WITH_HOOK_CLASSLOADER, false);
        }
        // Runs before super.onCreate, which restores saved fragment state from the bundle.
        miraHookClassLoader(isRestore);

        super.onCreate(savedInstanceState);

        // Returning here skips the container and the fragment; finish has already been called.
        if (interceptActivityRestore(isRestore)) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UIUtils.fitFullScreen(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        // This id is the target of the fragment replace transaction in createAdFragment.
        container.setId(R.id.exciting_video_activity_container);
        setContentView(container);

        createAdFragment();

        RewardLogUtils.aLogInfo("ExcitingVideoActivity onCreate()");
    }

    private void createAdFragment() {
        try {
            ExcitingVideoFragment adFragment = new ExcitingVideoFragment();
            ExcitingAdParamsModel paramsModel =
                    getIntent().getParcelableExtra("extra_ad_params_model");
            // The extra is passed on as read; a missing extra gives null.
            adFragment.setParamsModel(paramsModel);
            adFragment.setFragmentCloseListener(this);
            mFragmentBack = adFragment;
            // commitAllowingStateLoss lets the commit go through even after state was saved,
            // accepting that this transaction may be lost.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.exciting_video_activity_container, adFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance: true means it handled back, so the default handling
        // is skipped. The log line runs either way.
        if (mFragmentBack == null || !mFragmentBack.onBackPressed()) {
            super.onBackPressed();
        }

        RewardLogUtils.aLogInfo("ExcitingVideoActivity onBackPressed()");
    }

    @Override
    public void closeFragment() {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Status bar visibility is reapplied each time focus is regained, following
        // AdSixLandingPageHelper.isShowStatusBar.
        if (hasFocus) {
            if (AdSixLandingPageHelper.isShowStatusBar()) {
                UIUtils.showStatusBar(this);
            } else {
                UIUtils.hideStatusBar(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ServiceLocator.get(IRewardActivityLifecycleListener.class) != null) {
            ServiceLocator.get(IRewardActivityLifecycleListener.class).onResume(this);
        }

        RewardLogUtils.aLogInfo("ExcitingVideoActivity onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (ServiceLocator.get(IRewardActivityLifecycleListener.class) != null) {
            ServiceLocator.get(IRewardActivityLifecycleListener.class).onPause(this);
        }

        RewardLogUtils.aLogInfo("ExcitingVideoActivity onPause()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always true, so the next onCreate with a saved bundle treats the activity as restored.
        outState.putBoolean(REWARD_RESTORE_WITH_HOOK_CLASSLOADER, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RewardLogUtils.aLogInfo("ExcitingVideoActivity onDestroy()");
    }

    /**
     * 拦截Activity restore
     *
     * @param isRestore Activity是否为restore
     */
    private boolean interceptActivityRestore(boolean isRestore) {
        if (isRestore) {
            // Reports the restore through ExcitingSdkMonitorUtils whether or not the activity then
            // finishes.
            ExcitingSdkMonitorUtils.monitorLogInfo(InnerVideoAd.inst().getVideoAd(null, null), 20,
                    "activity is restore", null, 1);

            ISettingsDepend settingsDepend = ServiceLocator.get(ISettingsDepend.class);
            // Without this setting, or with no ISettingsDepend, a restored activity carries on and
            // builds a fresh fragment into the container, replacing whatever fragment was restored
            // there.
            if (settingsDepend != null && settingsDepend.enableFinishRestoreActivity()) {
                finish();
                return true;
            }
        }
        return false;
    }

    private void miraHookClassLoader(boolean isRestore) {
        if (isRestore) {
            final IMiraHookClassLoader hookClassLoaderDepend = ServiceLocator.get(IMiraHookClassLoader.class);
            if (hookClassLoaderDepend != null) {
                hookClassLoaderDepend.hookMiraClassLoader();
            }
        }
    }

    // Original onStop body, invoked from the injected onStop hook
    public void ExcitingVideoActivity__onStop$___twin___() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        // Delegates to the helper, which calls the twin method to reach super.onStop before doing
        // its extra work.
        ExcitingVideoActivity$_lancet.com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
    }
}
