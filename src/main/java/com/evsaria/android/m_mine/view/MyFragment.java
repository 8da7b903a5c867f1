/*
 * Shows the profile page and switches its header between a login prompt and the user's avatar and
 * name as the view model's user info changes. onCreate looks up the user-center and integral
 * services. onViewCreated creates MyViewModel before initViews, because initViews observes its
 * LiveData. initViews builds a MineTabRefresher over the top tabs, red-dot tab, function grid and
 * wallet box; the refresher is rebuilt on each check-in result and on configuration changes.
 * Page-visibility callbacks set a flag that onResume passes to the refresher, and each row click
 * logs an event before or after opening its route.
 */
package com.evsaria.android.m_mine.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.evsaria.android.base.BaseFragment;
import com.evsaria.android.i_account.AccountRouter;
import com.evsaria.android.i_developer.IDeveloperService;
import com.evsaria.android.i_integral.IIntegralService;
import com.evsaria.android.m_mine.report.click.ClickTracker;
import com.evsaria.android.m_mine.utils.MineTabRefresher;
import com.evsaria.android.m_mine.utils.MyTabController;
import com.evsaria.android.m_mine.utils.OriginalPrivilegeHelper;
import com.evsaria.android.m_mine.view.subview.MineFunctionController;
import com.evsaria.android.m_mine.view.subview.MineFunctionGrid;
import com.evsaria.android.m_mine.view.subview.MyNewWalletViewHolder;
import com.evsaria.android.m_mine.viewmodel.MyViewModel;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.superb.i_ad.interfaces.VisibilityListener;
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdService;
import com.evsaria.android.uikit.image.FrescoHelper;
import com.evsaria.android.uikit.widget.FreqLimitClickListener;
import com.evsaria.android.uikit.widget.RoundImageView;
import com.evsaria.android.utils.CheckInHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * onPageVisible and onPageInvisible come from VisibilityListener and keep the visible flag in step
 * with whether the page is shown.
 */
public class MyFragment extends BaseFragment implements VisibilityListener {
    /**
     * Passed into every PatchProxy.proxy call of this class; when the result is supported, the
     * method returns early without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private ViewGroup loginHeader;
    private ViewGroup userHeader;
    private RoundImageView avatarView;
    private TextView nickNameView;
    private TextView feedbackView;
    private TextView settingsView;
    private TextView privacyView;
    private TextView appCenterView;
    private TextView historyView;
    /**
     * Stays null until initViews runs, so every user checks it for null first.
     */
    private MineTabRefresher headerHelper;

    /**
     * Written only by onPageVisible and onPageInvisible; onResume passes it to
     * refreshTabsIfNeeded.
     */
    private boolean visible;
    private boolean hasLoaded = false;
    /**
     * Set only when the hint turns true while the fragment is resumed.
     */
    private boolean hasBeenVisible;

    private MyViewModel viewModel;
    private IUserCenterService userCenterService;
    private IIntegralService integralService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16185).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Looked up here, before the view exists, because initViews hands userCenterService to
        // OriginalPrivilegeHelper and the user-info observer calls hasLogin on it.
        userCenterService = ServiceManager.getService(IUserCenterService.class);
        integralService = ServiceManager.getService(IIntegralService.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16190);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // Inflated with no parent and not attached; rootView is kept so initViews can find its
        // children.
        rootView = inflater.inflate(getLayoutId(), null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 16189).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // ViewModelProvider scoped to this fragment returns the same MyViewModel while the
        // fragment lives, so a recreated view observes the existing state.
        viewModel = new ViewModelProvider(this, new MyViewModel.ViewModelFactory()).get(MyViewModel.class);
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16192).isSupported) {
            return;
        }
        super.onResume();

        // Each resume asks for fresh user info; the answer reaches the observer set up in
        // initViews, which toggles the headers.
        viewModel.refreshUserInfo();
        // Visibility is reported only when the user-visible hint is set, so a hidden page in a
        // pager stays silent.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
        if (headerHelper != null) {
            // Passes the flag from the page-visibility callbacks, so the refresher can decide
            // whether the page is showing.
            headerHelper.refreshTabsIfNeeded(visible);
        }
        IDeveloperService developerService = ServiceManager.getService(IDeveloperService.class);
        if (developerService != null) {
            // The same ping runs on resume, on page visible and on page invisible.
            developerService.pingBDNetwork();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16195).isSupported) {
            return;
        }
        super.onPause();
        // Mirrors onResume: only a page marked user-visible reports becoming hidden.
        if (getUserVisibleHint()) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16198).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 16193).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (headerHelper != null) {
            // Tabs are rebuilt in full, not just refreshed, after a configuration change.
            headerHelper.rebuildTabs();
        }
    }

    @Override
    public void onPageVisible() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16187).isSupported) {
            return;
        }
        visible = true;
        if (headerHelper != null) {
            headerHelper.refreshTabs();
        }
        IDeveloperService developerService = ServiceManager.getService(IDeveloperService.class);
        if (developerService != null) {
            developerService.pingBDNetwork();
        }
    }

    @Override
    public void onPageInvisible() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16186).isSupported) {
            return;
        }
        visible = false;
        IDeveloperService developerService = ServiceManager.getService(IDeveloperService.class);
        if (developerService != null) {
            developerService.pingBDNetwork();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean goes to the proxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16196).isSupported) {
            return;
        }
        // Nothing to do when the hint does not change.
        if (getUserVisibleHint() == isVisibleToUser) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // If not resumed, the stored hint is picked up later by onResume or onPause, which check
        // getUserVisibleHint themselves; a hint set to true while paused is therefore reported on
        // the next resume.
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
            if (isVisibleToUser) {
                hasBeenVisible = true;
            }
        }
    }

    /**
     * Read by onCreateView; initViews looks its ids up in this layout.
     */
    public int getLayoutId() {
        return R.layout.mine_home_fragment;
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16199).isSupported) {
            return;
        }
        loginHeader = rootView.findViewById(R.id.my_rl_login_header);
        userHeader = rootView.findViewById(R.id.my_rl_user_header);

        avatarView = rootView.findViewById(R.id.my_avatar);
        // The avatar's hierarchy is set before any image is loaded into it by the user-info
        // observer.
        setupAvatar(avatarView);

        nickNameView = rootView.findViewById(R.id.my_nick_name);
        // The top row, the wallet entrance and the grid are built from each check-in's answer, the stored one first.
        headerHelper = new MineTabRefresher(getContext(),
                new MineFunctionController(new OriginalPrivilegeHelper(getContext(), rootView.findViewById(R.id.mine_top_tabs),
                        userCenterService, rootView.findViewById(R.id.mine_privilege_popup)),
                        new MyTabController(rootView.findViewById(R.id.mine_red_dot_tab))),
                new MineFunctionGrid(rootView.findViewById(R.id.mine_function_grid), getContext()),
                new MyNewWalletViewHolder(getContext(), rootView.findViewById(R.id.rl_profile_tab_my_wallet_box)));
        // Each check-in emission rebuilds the tabs. The observer is bound to the view lifecycle,
        // so it cannot reach a refresher from a destroyed view.
        CheckInHelper.INSTANCE.getCheckInResult().observe(getViewLifecycleOwner(), result -> headerHelper.rebuildTabs());
        // The observer is bound to the view's lifecycle, so it stops receiving updates once
        // the view is destroyed.
        viewModel.getUserInfoLiveData().observe(getViewLifecycleOwner(), new Observer() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Object userInfo) {
                // The raw Observer hands over an Object, which is cast to UserInfo here.
                updateUserInfo((UserInfo) userInfo);
            }

            public void updateUserInfo(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, quickRedirect, false, 16177).isSupported) {
                    return;
                }
                // Login state comes from the service, not from userInfo, and the logged-in branch
                // reads userInfo, so a logged-in emission needs a non-null value.
                if (userCenterService.hasLogin()) {
                    loginHeader.setVisibility(View.GONE);
                    userHeader.setVisibility(View.VISIBLE);
                    if (avatarView != null) {
                        FrescoHelper.load(avatarView, userInfo.getAvatar());
                    }
                    if (nickNameView != null) {
                        nickNameView.setText(userInfo.getName());
                    }
                } else {
                    loginHeader.setVisibility(View.VISIBLE);
                    userHeader.setVisibility(View.GONE);
                }
            }
        });
        // Each clickable row is wrapped with FreqLimitClickListener; this one opens the login
        // route tagged with enter_from my_profile.
        loginHeader.setOnClickListener(FreqLimitClickListener.Companion.create(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16178).isSupported) {
                    return;
                }
                SmartRouter.buildRoute(getContext(), AccountRouter.INSTANCE.loginSchema())
                        .withParam("enter_from", "my_profile")
                        .open();
            }
        }));

        feedbackView = rootView.findViewById(R.id.rl_my_profile_feedback);
        // Each row is optional: if the id is missing from the layout, findViewById gives null and
        // no listener is attached.
        if (feedbackView != null) {
            feedbackView.setOnClickListener(FreqLimitClickListener.Companion.create(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16179).isSupported) {
                        return;
                    }
                    // The event is logged first, then the feedback route opens, then ClickTracker
                    // records the row id.
                    reportCellClick("feedback");
                    SmartRouter.buildRoute(getContext(), "//user/feedback")
                            .withParam("enter_from", "my_profile")
                            .withParam("source", "opinion")
                            .open();
                    ClickTracker.onItemClick(R.id.rl_my_profile_feedback);
                }
            }));
        }
        settingsView = rootView.findViewById(R.id.rl_my_profile_settings);
        if (settingsView != null) {
            settingsView.setOnClickListener(FreqLimitClickListener.Companion.create(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16180).isSupported) {
                        return;
                    }
                    // Settings and privacy open the same setting route with different tag values.
                    reportCellClick("settings");
                    SmartRouter.buildRoute(getContext(), "//user/setting?tag=tag_setting_fragment")
                            .open();
                    ClickTracker.onItemClick(R.id.rl_my_profile_settings);
                }
            }));
        }
        privacyView = rootView.findViewById(R.id.rl_my_profile_privacy);
        if (privacyView != null) {
            privacyView.setOnClickListener(FreqLimitClickListener.Companion.create(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16181).isSupported) {
                        return;
                    }
                    reportCellClick("privacy");
                    SmartRouter.buildRoute(getContext(), "//user/setting?tag=tag_privacy_setting_fragment")
                            .open();
                    ClickTracker.onItemClick(R.id.rl_my_profile_privacy);
                }
            }));
        }
        appCenterView = rootView.findViewById(R.id.rl_my_profile_app_center);
        if (appCenterView != null) {
            IShortPlayAdService shortPlayAdService = ServiceManager.getService(IShortPlayAdService.class);
            // The row shows only when the ad service exists and its showAppCenter returns true;
            // otherwise it is hidden and gets no listener.
            if (shortPlayAdService != null && shortPlayAdService.showAppCenter()) {
                appCenterView.setVisibility(View.VISIBLE);
                appCenterView.setOnClickListener(FreqLimitClickListener.Companion.create(new View.OnClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16182).isSupported) {
                            return;
                        }
                        // Opens a webview route whose query string sets bar and status-bar options
                        // and passes a URL-encoded target page.
                        SmartRouter.buildRoute(getContext(), "bdslite://webview"
                                + "?hide_bar=1"
                                + "&hide_status_bar_icon=0"
                                + "&status_bar_style=1"
                                + "&transparent_bg_back_icon=false"
                                + "&url=https%3A%2F%2Fapps.example%2Fapp%2Fdownloadhome").open();
                    }
                }));
            } else {
                appCenterView.setVisibility(View.GONE);
            }
        }
        historyView = rootView.findViewById(R.id.rl_my_profile_history);
        if (historyView != null) {
            historyView.setOnClickListener(FreqLimitClickListener.Companion.create(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16183).isSupported) {
                        return;
                    }
                    reportCellClick("history");
                    ClickTracker.onItemClick(R.id.rl_my_profile_history);
                    FragmentActivity fragmentActivity = getActivity();
                    // Opening history needs a host activity, so a click after detaching only logs
                    // and tracks.
                    if (fragmentActivity != null) {
                        ServiceManager.getService(IShortPlayService.class).openHistoryActivity(fragmentActivity, "my_profile");
                    }
                }
            }));
        }
    }

    private void setupAvatar(RoundImageView avatarView) {
        if (PatchProxy.proxy(new Object[]{avatarView}, this, changeQuickRedirect, false, 16188).isSupported) {
            return;
        }
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        // setRoundAsCircle makes the avatar a circle whatever the corner radius.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(360);
        roundingParams.setRoundAsCircle(true);
        // A fade of 0 shows the loaded image at once, and the default placeholder is cropped the
        // same way as the real image.
        GenericDraweeHierarchy hierarchy = hierarchyBuilder
                .setFadeDuration(0)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(roundingParams)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(getResources().getDrawable(R.drawable.mine_user_ic_default_image))
                .build();
        avatarView.setHierarchy(hierarchy);
    }

    private void reportCellClick(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 16197).isSupported) {
            return;
        }
        // For name "settings", the event my_profile_cell_click is sent with event_page my_profile
        // and event_module settings; a failure while building or sending is swallowed, so a click
        // never fails on logging.
        try {
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("event_page", "my_profile");
            paramsObject.put("event_module", name);
            AppLogService.get().onEventV3("my_profile_cell_click", paramsObject);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16194).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * Called with the new visibility from onResume, onPause and setUserVisibleHint; its body does
     * nothing.
     */
    public void onVisibilityChanged(boolean visible) {
        // Intentionally empty.
    }

    private final Observer<Boolean> visibilityObserver = visible -> notifyHeaderVisible(visible);

    /**
     * Passes the wallet-style flag to the refresher; before initViews, when headerHelper is null,
     * the flag is dropped.
     */
    private void notifyHeaderVisible(Boolean visible) {
        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 16200).isSupported) {
            return;
        }
        if (headerHelper != null) {
            headerHelper.onWalletStyleChanged(visible);
        }
    }

    @Override
    public Map<String, Object> getExtraLogInfo() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16184);
        if (patchProxyResult.isSupported) {
            return (Map<String, Object>) patchProxyResult.result;
        }
        Map<String, Object> logInfo = new HashMap<>();
        logInfo.put("event_page", "my_profile");
        logInfo.put("enter_from", "feed");

        return logInfo;
    }
}
