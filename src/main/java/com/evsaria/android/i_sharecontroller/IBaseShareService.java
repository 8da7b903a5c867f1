/*
 * Declares the share service. It lists the share channels available for a context and remembers
 * the last channel used. It builds ShareTarget entries from a ShareModel for links, videos and
 * images, and offers share dialogs, either through the ShareDialogBuilder returned by
 * with(activity) or through getDefaultShareDialog. It also takes setup (init, initShareClient,
 * default share info, an Executor) and direct actions such as copying a link, sharing a web view
 * snapshot and the douYinShare methods.
 */
package com.evsaria.android.i_sharecontroller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.IService;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.i_sharecontroller.config.DefaultShareInfo;
import com.evsaria.android.i_sharecontroller.model.OptionAction;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

import java.util.List;
import java.util.concurrent.Executor;

public interface IBaseShareService extends IService {
    List<ShareChannel2> getAllShareletTypes(Context context, int shareSource);

    List<ShareChannel2> getVideoEndShareletTypes(Context context);

    void init();

    @NonNull
    ShareChannel2 getLastShareletType(Context context);
    void setDefaultShareInfo(DefaultShareInfo defaultShareInfo);
    void setExecutor(Executor executor1);
    boolean canShow(Context context, ShareChannel2 shareletType);
    boolean isInstall(Context context, ShareChannel2 shareletType);
    /**
     * addiIconType picks the extra badge from AdditionIconType: none, GIF or video.
     */
    ShareTarget getUrlShareInfo(Context context, ShareChannel2 type, ShareModel share, AdditionIconType addiIconType);
    ShareTarget[] getUrlShareInfos(Context context, ShareModel share, AdditionIconType addiIconType);
    ShareTarget getVideoUrlShareInfo(Context context, ShareChannel2 type, ShareModel share);
    ShareTarget[] getVideoUrlShareInfos(Context context, ShareModel share);
    ShareTarget[] getImgShareInfos(Context context, ShareModel share, boolean addIcon);
    ShareTarget[] getImgUrlShareInfos(Context context, ShareModel share);
    void shareSnapShot(Context context, WebView webView);


    void copyLink(Context context, String url);
    void douYinShare(Activity activity, DouYinShareContent shareContent);
    void douYinShareImage(Activity activity, String imagePath);

    /**
     * Starts the builder chain whose buildDialog produces a ShareDialog for this activity.
     */
    ShareDialogBuilder with(Activity activity);
    View getShareSimpleDialogView(Context context, ShareModel shareModel, ShareTypeListener shareTypeListener);
    OptionAction.OptionActionType[] sortShareActions(OptionAction.OptionActionType[] actions);
    void initShareClient(Context context);

    ShareDialog getDefaultShareDialog(@NonNull Context context, ShareTarget[] shareModels, OptionAction.OptionActionType[] actionsType,
                                      OptionAction.OptionActionHandler actionListener);
    boolean hasAvailableSharePlatform();
    void addMedalSharePlatform(String[] onlyLocalPlatform,
                               ViewGroup shareContainer,
                               ShareContentProvider shareModelProvider);
    void addGeneratorPicSharePlatform(ViewGroup shareContainer, ShareDialogHost shareDialogHost);
    boolean shouldShowGeneratorPicEntrance(AbsFeedCell feedCell);
    LinearLayout buildShareItemLayout(Context context, ShareChannel2 channel);

    /**
     * The order NONE, GIF, VIDEO fixes each constant's ordinal, so reordering changes ordinal
     * values for any code that uses them.
     */
    enum AdditionIconType {
        NONE,
        GIF,
        VIDEO;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
