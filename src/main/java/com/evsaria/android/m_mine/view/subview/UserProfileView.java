/*
 * A profile header that switches between a signed-in layout and a guest layout. Data enters
 * through the static updateUserInfo, which the observer calls, and that leads to bindUserInfo.
 * bindUserInfo reads login state from IUserCenterService, fills the avatar, name, description and
 * counts, and hands medals to bindMedalInfo. In guest mode it plays a login GIF from the
 * ppx_profile channel via loadLoginGif, which can ask the WeakHandler to retry once through
 * handleMsg after five seconds.
 */
package com.evsaria.android.m_mine.view.subview;

import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.MedalInfo;
import com.evsaria.android.business_utils.applog.AppLogDebugUtil;
import com.evsaria.android.m_mine.view.R;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.UserCenterDepend;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.uikit.avatar.FrameAvatarView;
import com.evsaria.android.uikit.image.FrescoHelper;
import com.evsaria.android.uikit.widget.MedalEntranceView;
import com.evsaria.android.utils.GeckoXBusinessHelper;
import com.evsaria.android.utils.NumberFormatter;

public class UserProfileView extends RelativeLayout implements WeakHandler.IHandler {

    public static ChangeQuickRedirect quickRedirect;

    private static final String logTag = "e";
    /**
     * Written by the observer before each bind and not read anywhere in this class.
     */
    String profileSchema;
    private WeakHandler handler;
    private long userId;
    private RelativeLayout userLayout;
    private RelativeLayout guestLayout;
    private FrameAvatarView avatarView;
    private TextView nameView;
    private TextView descriptionView;
    private SimpleDraweeView gifView;
    private TextView followingCountView;
    private TextView followersCountView;
    private TextView likeCountView;
    private MedalEntranceView medalView;
    private Animatable animatable;
    private View overlayView;
    private boolean visible;
    /**
     * Keeps its previous value when the user center service cannot be found.
     */
    private boolean hasLogin;
    private UserInfo userInfo;

    protected UserProfileView() {
        super(null);
    }

    /**
     * Static entry point so the observer in the same package can reach the private bindUserInfo.
     */
    static void updateUserInfo(UserProfileView view, UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{view, userInfo}, null, quickRedirect, true, 16371).isSupported) {
            return;
        }
        view.bindUserInfo(userInfo);
    }

    private void loadLoginGif(boolean reload) {
        // Below API 21 no GIF is loaded and no retry is scheduled.
        if (PatchProxy.proxy(new Object[]{new Byte(reload ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 16354).isSupported || Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (GeckoXBusinessHelper.INSTANCE.isChannelReady("ppx_profile")) {//未下载下来的时候不检查path
            String path = GeckoXBusinessHelper.INSTANCE.getChannelPath("ppx_profile", "login.gif");
            // A ready channel that lacks the file is logged and is not retried.
            if (TextUtils.isEmpty(path)) {
                AppLogDebugUtil.INSTANCE.log(logTag, "login.gif not find");
                return;
            }
            try {

                // The channel path is a local file, so it is wrapped as a file URI, and autoplay
                // starts the animation once Fresco has it.
                Uri uri = new Uri.Builder().scheme("file").path(path).build();
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                // Stored so that a later guest bind can restart the animation instead of reloading
                // it; while it stays null, the next guest bind loads again.
                animatable = draweeController.getAnimatable();
                gifView.setController(draweeController);
            } catch (Exception e1) {
                ExceptionMonitor.ensureNotReachHere(logTag + "login.gif set error with :" + e1.toString());
            }
        } else {
            // Only the first attempt schedules a retry. Message 1 returns to handleMsg after 5000
            // ms, which calls this with reload false. If the channel is still not ready then,
            // nothing more happens until a later guest bind finds animatable null.
            if (reload) {
                WeakHandler tempHandler = handler;
                if (tempHandler != null) {
                    tempHandler.sendEmptyMessageDelayed(1, 5000);
                }
            }
        }
    }


    private void bindUserInfo(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, quickRedirect, false, 16358).isSupported) {
            return;
        }

        IUserCenterService iUserCenterService = ServiceManager.getService(IUserCenterService.class);
        if (iUserCenterService != null) {
            hasLogin = iUserCenterService.hasLogin();
        }

        // A null argument keeps the previously stored user, but the view still falls through to
        // the guest branch below.
        if (userInfo != null) {
            userId = userInfo.getId();
            this.userInfo = userInfo;
        }
        // The user layout needs both a login and non-null info; a logged-in user with null info
        // still sees the guest layout.
        if (hasLogin && userInfo != null) {
            userLayout.setVisibility(VISIBLE);
            guestLayout.setVisibility(GONE);
            avatarView.bindUser(userInfo,0);
            ImageModel avatar = userInfo.getAvatar();
            FrescoHelper.load(avatarView.getAvatarView(), avatar);
            nameView.setText(userInfo.getName());
            nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
            if (!TextUtils.isEmpty(userInfo.getDescription())) {
                descriptionView.setText(userInfo.getDescription());
            } else {
                descriptionView.setText(R.string.profile_tv_default_description);
            }
            followingCountView.setText(NumberFormatter.Companion.format3(userInfo.getFollowingCount()));
            followersCountView.setText(NumberFormatter.Companion.format3(userInfo.getFollowersCount()));
            likeCountView.setText(NumberFormatter.Companion.format3(userInfo.getLikeCount()));
            bindMedalInfo();
        } else {
            userLayout.setVisibility(GONE);
            guestLayout.setVisibility(VISIBLE);
            // The first guest bind loads the GIF with a retry allowed, and later guest binds only
            // restart a stopped animation.
            if (animatable == null) {
                loadLoginGif(true);
            } else {
                if (!animatable.isRunning()) {
                    animatable.start();
                }
            }
        }
    }

    private void bindMedalInfo() {
        // Reads the stored userInfo field rather than a parameter, so it relies on bindUserInfo
        // having stored it first.
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16361).isSupported || userInfo == null) {
            return;
        }

        MedalInfo medalInfo = userInfo.getMedalInfo();
        // With no medal info the medal view is left as it was, while an empty one shows the empty
        // state instead.
        if (medalInfo == null) {
            return;
        } else if (medalInfo.isEmpty()) {
            medalView.showEmpty();
            return;
        }
        // The total is shown even when there is no current medal; the icon, name and extra are set
        // only when a medal exists.
        medalView.showMedal(medalInfo.getMedal() != null);
        medalView.getNumberView().setText(
                getResources().getString(R.string.base_medal_total_number, String.valueOf(medalInfo.getTotal()))
        );
        if (medalInfo.getMedal() != null) {
            FrescoHelper.load(medalView.getIconView(), medalInfo.getMedal().getIcons());
            medalView.getNameView().setText(medalInfo.getMedal().getName());
            MedalEntranceView.setMedalExtra(medalView, medalInfo.getMedal().getExtra());
        }

        IUserCenterService iUserCenterService = ServiceManager.getService(IUserCenterService.class);
        if (iUserCenterService != null) {
            UserCenterDepend ucd = iUserCenterService.getUCDepend();
            if (ucd != null && ucd.getShareCallback() != null) {
                // Reports the medal as shown under the my_profile source, passing the medal even
                // when it is null.
                ucd.getShareCallback().onMedalShownWithInfo("my_profile", medalInfo.getMedal());
            }
        }
    }

    public void setOverlayVisible(boolean v) {
        if (PatchProxy.proxy(new Object[]{new Byte(v ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 16370).isSupported) {
            return;
        }
        visible = v;
        if (overlayView == null) {
            return;
        }
        if (visible) {
            overlayView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the overlay's layout space, unlike GONE.
            overlayView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 16372).isSupported) {
            return;
        }
        if (msg == null) {
            return;
        }
        // Only message 1, the delayed GIF retry, is handled, and it reloads without scheduling
        // another retry.
        if (msg.what == 1) {
            loadLoginGif(false);
        }
    }
}
