/*
 * Shows a bottom-anchored share sheet with a horizontal row of share platforms, a second row of
 * extra actions and an optional banner ad slot. The constructor builds the views, binds both rows
 * and hooks up the ad manager; show() later swaps in the listener and the share targets and
 * rebinds the platform row before displaying. Platform taps go to the share listener; action and
 * copy-link taps go to the collect handler, using the tapped view's tag as the action type.
 * Dismissal, cancel and the start/stop pair keep the helper dialog, the dismiss callback and the
 * banner ad in step with the sheet.
 */
package com.evsaria.android.m_sharecontroller.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_sharecontroller.ShareMarker;
import com.evsaria.android.i_sharecontroller.model.OptionAction;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.legal.GreyModeManager;
import com.evsaria.android.m_sharecontroller.adapter.OptionActionListener;
import com.evsaria.android.m_sharecontroller.adapter.SharePlatformFunctionsAdapter;
import com.evsaria.android.m_sharecontroller.adapter.ShareItemListener;
import com.evsaria.android.m_sharecontroller.adapter.ShareSequenceAdapter;
import com.evsaria.android.m_sharecontroller.listener.ActionCallback;
import com.evsaria.android.m_sharecontroller.listener.ShareCallbacks;
import com.evsaria.android.m_sharecontroller.utils.ShareImageDialog;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.module.m_sharecontroller.R;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.superb.i_ad.IAdService;
import com.evsaria.android.superb.i_ad.interfaces.AdContainerHost;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.uikit.base.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class ShareDialog extends BaseDialog implements ShareCallbacks {
    public static ChangeQuickRedirect quickRedirect;

    private ViewGroup bannerContainer;
    private SharePreview sharePreview;
    private RecyclerView platformList;
    private RecyclerView functionList;
    private View divider;
    private View cancelView;

    /**
     * Replaced by show(). A null array hides the platform row, while an empty array leaves the row
     * visible with no items.
     */
    private ShareTarget[] shareItems;
    /**
     * Fixed at construction. Null hides the action row, and more than one entry, with share
     * targets present, shows the divider.
     */
    private final OptionAction.OptionActionType[] actionTypes;
    private final OptionAction.OptionActionHandler collectAction;
    private ShareSequenceAdapter sequenceAdapter;
    private com.evsaria.android.i_sharecontroller.ShareItemListener shareListener;
    private ShareMarker actionListener;
    /**
     * Closed first in dismiss(), even when the host activity is already gone.
     */
    private ShareImageDialog dismissHandler;
    /**
     * Runs after the cancel listeners, and again after any dismiss that reaches a live host
     * activity.
     */
    private ActionCallback dismissCallback;
    private AdContainerHost bannerAdManager;

    /**
     * Order matters: setupViews must run first because bindListeners and its helpers use the views
     * it looks up. shareListener is still null here, which is fine because the row listeners read
     * that field only at tap time.
     */
    public ShareDialog(@NonNull Context context, ShareTarget[] shareItems,
                       OptionAction.OptionActionType[] listItems, OptionAction.OptionActionHandler collectAction, AbsFeedCell data) {
        super(context, R.style.Theme_AppCompat_Dialog);
        this.shareItems = shareItems;
        this.actionTypes = listItems;
        this.collectAction = collectAction;
        setupViews();
        bindListeners();

        IAdService adService = ServiceManager.getService(IAdService.class);
        if (adService != null) {
            bannerAdManager = adService.getBannerAdManager();
            // The banner manager is given the container to render into, and its ready signal
            // closes the whole sheet.
            bannerAdManager.setCallback(new AdContainerHost.AdContainerCallback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onReady() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17435).isSupported) {
                        return;
                    }
                    ShareDialog.this.dismiss();
                }

                @Override
                public ViewGroup getContainer() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17436);
                    if (result.isSupported) {
                        return (ViewGroup) result.result;
                    }
                    return bannerContainer;
                }
            });
        }
        setFeatureEnabled(false);

        // Grey mode is applied to the decor view, the root of the whole sheet, after the content
        // has been set.
        final Window window = this.getWindow();
        if (window != null && window.getDecorView() != null) {
            GreyModeManager.INSTANCE.applyGreyToView(window.getDecorView());
        }
    }

    @Override
    public void show(Activity activity, com.evsaria.android.i_sharecontroller.ShareItemListener platformListener, ShareTarget[] shareItems) {
        if (PatchProxy.proxy(new Object[]{activity, platformListener, shareItems}, this, quickRedirect, false, 17463).isSupported) {
            return;
        }
        this.shareListener = platformListener;
        this.shareItems = shareItems;
        // Shows a toast and no dialog only when both rows would be empty. For example, zero share
        // targets but one action type still shows the sheet, with an empty platform row.
        if (this.shareItems == null || this.shareItems.length <= 0) {
            if (actionTypes == null || actionTypes.length <= 0) {
                ToastManager.showSystemToast(activity, R.string.share_no_app_tip);
                return;
            }
        }
        // A null host activity does not block showing. Only a finishing or destroyed one returns,
        // silently and without the toast.
        Activity hostActivity = getActivity();
        if (hostActivity != null) {
            if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                return;
            }
        }
        // Rebinds the platform row to the new targets, reusing the adapter created during
        // construction.
        setupSequence();
        show();
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17448).isSupported) {
            return;
        }
        this.setContentView(R.layout.share_optimize_dialog_share);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        //让弹窗对齐底部
        window.setGravity(Gravity.BOTTOM);
        //去除dialog的背景
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        bannerContainer = findViewById(R.id.share_dialog_banner_container);
        divider = findViewById(R.id.divider_share);
        cancelView = findViewById(R.id.share_tv_cancel);
        platformList = findViewById(R.id.share_dialog_optimize_platform);
        functionList = findViewById(R.id.share_dialog_optimize_functions);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17454).isSupported) {
            return;
        }
        // Divider example: two action types and three targets show it; one action type, or no
        // targets at all, hides it.
        if (actionTypes != null && actionTypes.length > 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        // 功能分享关闭时，取消掉分隔线
        if (shareItems == null || shareItems.length <= 0) {
            divider.setVisibility(View.GONE);
        }

        // 取消按钮点击事件
        cancelView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 17437).isSupported) {
                    return;
                }
                // Goes through the overridden cancel(), so the listeners are notified before the
                // sheet closes.
                cancel();
            }
        });

        setupSequence();
        setupFunctions();
    }

    private void setupFunctions() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17455).isSupported) {
            return;
        }
        if (actionTypes == null) {
            functionList.setVisibility(View.GONE);
            return;
        }
        // A fresh adapter is made on each call. An empty actionTypes array still gives a visible
        // but empty row.
        SharePlatformFunctionsAdapter platformFunctionsAdapter = new SharePlatformFunctionsAdapter(getContext());
        functionList.setAdapter(platformFunctionsAdapter);
        functionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        platformFunctionsAdapter.updateShareTypes(buildFunctionList(actionTypes));
        platformFunctionsAdapter.setListener(new OptionActionListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onOptionAction(int position, View view, OptionAction.OptionActionType type) {
                // Only the view is passed on. The reported type is just logged, and the action
                // type sent to the collect handler comes from the view's tag.
                if (PatchProxy.proxy(new Object[]{new Integer(position), view, type}, this, quickRedirect, false, 17438).isSupported) {
                    return;
                }
                Log.d("jdoe", type.getKey());
                onOptionClicked(view);
            }
        });
        platformFunctionsAdapter.notifyDataSetChanged();

    }

    /**
     * Copies the array into a new list in the same order; null or empty input gives an empty list.
     */
    private ArrayList<OptionAction.OptionActionType> buildFunctionList(OptionAction.OptionActionType[] actionTypes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{actionTypes}, this, quickRedirect, false, 17466);
        if (proxyResult.isSupported) {
            return (ArrayList<OptionAction.OptionActionType>) proxyResult.result;
        }
        ArrayList<OptionAction.OptionActionType> result = new ArrayList<>();
        if (actionTypes != null && actionTypes.length > 0) {
            result.addAll(Arrays.asList(actionTypes));
        }
        return result;
    }

    /**
     * The view's tag must be null or an OptionActionType, because it is cast and passed as the
     * current action. The callbacks write a new tag for each phase, and that tag is what the next
     * tap passes in. The sheet is dismissed whether or not a collect handler exists.
     */
    private void onOptionClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 17462).isSupported) {
            return;
        }
        if (collectAction != null) {
            collectAction.onAction(new OptionAction.OptionActionCallback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onStart() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17444).isSupported) {
                        return;
                    }
                    view.setTag(OptionAction.OptionActionType.ACTION_COLLECTED);
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17445).isSupported) {
                        return;
                    }
                    view.setTag(OptionAction.OptionActionType.ACTION_UNCOLLECT);
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17443).isSupported) {
                        return;
                    }
                    view.setTag(OptionAction.OptionActionType.ACTION_LOAING);
                }

                @Override
                public void onError() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17442).isSupported) {
                        return;
                    }
                    view.setTag(OptionAction.OptionActionType.ACTION_UNLOAING);
                }
            }, (OptionAction.OptionActionType) view.getTag());
        }
        dismiss();
    }

    private void setupSequence() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17459).isSupported) {
            return;
        }
        // Runs twice in the normal flow, once from the constructor and once from show(). The
        // adapter is kept, but a new layout manager and a new listener replace the old ones each
        // time.
        if (shareItems != null) {
            platformList.setVisibility(View.VISIBLE);
            if (sequenceAdapter == null) {
                sequenceAdapter = new ShareSequenceAdapter(getContext());
            }
            platformList.setAdapter(sequenceAdapter);
            platformList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            sequenceAdapter.setShareInfos(buildSequenceList());
            sequenceAdapter.setListener(new ShareItemListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onShareItemSelected(int index, @NonNull ShareChannel2 shareType) {
                    if (PatchProxy.proxy(new Object[]{new Integer(index), shareType}, this, quickRedirect, false, 17446).isSupported) {
                        return;
                    }
                    // Read at tap time, so the listener assigned in show() is seen even though
                    // this listener was bound in the constructor.
                    if (shareListener != null) {
                        shareListener.onPlatformSelected(shareType);
                    }
                    dismiss();
                }

                @Override
                public void onCopyLinkSelected(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 17447).isSupported) {
                        return;
                    }
                    if (shareListener != null) {
                        shareListener.onDismiss();
                    }
                    // Forces the tag to ACTION_COPY_URL so that onOptionClicked hands that type to
                    // the collect handler. For example, a null tag becomes ACTION_COPY_URL just
                    // before the call.
                    if (view != null && view.getTag() != OptionAction.OptionActionType.ACTION_COPY_URL) {
                        view.setTag(OptionAction.OptionActionType.ACTION_COPY_URL);
                    }
                    onOptionClicked(view);
                }
            });

            sequenceAdapter.notifyDataSetChanged();
        } else {
            platformList.setVisibility(View.GONE);
        }
    }

    /**
     * Requires shareItems and each of its elements to be non-null; the channel order follows the
     * order of the targets.
     */
    private ArrayList<ShareChannel2> buildSequenceList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17456);
        if (result.isSupported) {
            return (ArrayList<ShareChannel2>) result.result;
        }
        ArrayList<ShareChannel2> res = new ArrayList<>();
        for (int i = 0; i < shareItems.length; i++) {
            res.add(shareItems[i].getChannel());
        }
        return res;
    }


    @Override
    public void setShareCallback(ShareImageDialog handler) {
        this.dismissHandler = handler;
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17464).isSupported) {
            return;
        }
        // The listeners run before super.cancel(). Dialog's cancel closes the dialog through the
        // overridden dismiss(), so the helper dialog is closed as well, and dismissCallback can be
        // reached from both methods.
        if (shareListener != null) {
            shareListener.onCancel();
        }
        if (dismissCallback != null) {
            dismissCallback.onAction();
        }
        super.cancel();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17450).isSupported) {
            return;
        }
        super.onStart();
        // The banner is shown only while the dialog is started, and it is hidden again in onStop.
        if (bannerAdManager != null) {
            bannerAdManager.show();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17449).isSupported) {
            return;
        }
        super.onStop();
        if (bannerAdManager != null) {
            bannerAdManager.hide();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17458).isSupported) {
            return;
        }
        if (dismissHandler != null) {
            dismissHandler.dismiss();
        }
        // When the host activity is null, finishing or destroyed, nothing more happens: the sheet
        // itself is not dismissed and dismissCallback does not run. For example, after the
        // activity finishes, only the helper dialog closes.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            // With no preview, or when the preview reports isDismissAnimation, the sheet closes at
            // once; otherwise it closes after the preview's animation calls back. The callback
            // below fires right away in both cases.
            if (sharePreview == null || sharePreview.isDismissAnimation()) {
                super.dismiss();
            } else {
                sharePreview.setDismissAnimationListener(() -> dismissAfterAnimation());
                sharePreview.dismissWithAnimation();
            }
            if (dismissCallback != null) {
                dismissCallback.onAction();
            }
        }
    }

    private void dismissAfterAnimation() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17461).isSupported) {
            return;
        }
        // Calls the base dismiss directly, so the helper dialog, the activity checks and the
        // callback in the override are not repeated after the animation.
        super.dismiss();
    }

    private Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17460);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Walks the ContextWrapper chain down to the first Activity. For example, a
        // ContextThemeWrapper whose base is the Activity resolves in one step; a chain that ends
        // in a non-wrapper context gives null.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void setPlatformListener(ShareMarker platformListener) {
        this.actionListener = platformListener;
    }

    @Override
    public void setActionCallback(ActionCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
