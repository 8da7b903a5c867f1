/*
 * Acts as the feed UI module's single service object, reached through inst(), which hands out one
 * lazily created instance. initFeedUI registers the feed view dockers and data providers under the
 * "feedui" key and stores the cell action handler. getDockerManager and getDockerDataManager later
 * combine the "feedui" factories with the ad, live and card factories into composites that are
 * built once and cached. Other methods look up ad slot ids and channel info in FeedCategoryRepo,
 * build comment views, start the picture generator screen and encode QR codes. Most methods first
 * call PatchProxy.proxy and, when it reports isSupported, return its result instead of running
 * their own body.
 */
package com.evsaria.superb.feedui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil;
import com.evsaria.android.mi.feed.repo.bean.comment.Comment;
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.utils.AppUtils;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.DependencyContainer;
import com.evsaria.android.utils.log.Logger;
import com.evsaria.superb.dockerbase.DockerDataFactory;
import com.evsaria.superb.dockerbase.DockerFactory;
import com.evsaria.superb.dockerbase.docker.CompositeDockerFactory;
import com.evsaria.superb.dockerbase.docker.DockerFactory2;
import com.evsaria.superb.dockerbase.dockerData.CompositeDockerDataFactory;
import com.evsaria.superb.dockerbase.dockerData.DockerDataFactory2;
import com.evsaria.superb.feedui.bean.CategoryItem;
import com.evsaria.superb.feedui.bean.CategoryListModel;
import com.evsaria.superb.feedui.docker.BannerDocker;
import com.evsaria.superb.feedui.docker.BlockDocker;
import com.evsaria.superb.feedui.docker.ButtonBannerDocker;
import com.evsaria.superb.feedui.docker.CollectionAlbumDocker;
import com.evsaria.superb.feedui.docker.DiscussionDocker;
import com.evsaria.superb.feedui.docker.DoubleBannerDocker;
import com.evsaria.superb.feedui.docker.DoubleColumnAlbumDocker;
import com.evsaria.superb.feedui.docker.DoubleColumnGameDocker;
import com.evsaria.superb.feedui.docker.EpisodeHistoryDocker;
import com.evsaria.superb.feedui.docker.FakeItemDocker;
import com.evsaria.superb.feedui.docker.FeedFollowDocker;
import com.evsaria.superb.feedui.docker.FeedFollowHeaderDocker;
import com.evsaria.superb.feedui.docker.FoldDocker;
import com.evsaria.superb.feedui.docker.FollowFeedNoNewDataDocker;
import com.evsaria.superb.feedui.docker.FollowRecommendUserWithHotItemsDocker;
import com.evsaria.superb.feedui.docker.FollowRecommendUsersDocker;
import com.evsaria.superb.feedui.docker.GameNavigationDocker;
import com.evsaria.superb.feedui.docker.GameRankDocker;
import com.evsaria.superb.feedui.docker.ImmersiveVideoDocker;
import com.evsaria.superb.feedui.docker.NoteDocker;
import com.evsaria.superb.feedui.docker.VideoDocker;
import com.evsaria.superb.feedui.docker.ReLoginButtonBannerDocker;
import com.evsaria.superb.feedui.docker.RelatedRecommendHashTagDocker;
import com.evsaria.superb.feedui.docker.SimpleBannerDocker;
import com.evsaria.superb.feedui.docker.SingleColumnAlbumDocker;
import com.evsaria.superb.feedui.docker.SingleColumnGameDocker;
import com.evsaria.superb.feedui.docker.SmallBannerDocker;
import com.evsaria.superb.feedui.docker.StageNoteDocker;
import com.evsaria.superb.feedui.docker.StageVideoDocker;
import com.evsaria.superb.feedui.docker.part.BottomCommentPart;
import com.evsaria.superb.feedui.docker2.BannerDataProvider;
import com.evsaria.superb.feedui.docker2.BlockDataProvider;
import com.evsaria.superb.feedui.docker2.BlockDataProvider2;
import com.evsaria.superb.feedui.docker2.ButtonBannerDataProvider;
import com.evsaria.superb.feedui.docker2.FeedCellDockerProvider;
import com.evsaria.superb.feedui.docker2.FollowHeaderDataProvider;
import com.evsaria.superb.feedui.docker2.FollowHeaderDockerProvider;
import com.evsaria.superb.feedui.docker2.FollowUserDockerProvider;
import com.evsaria.superb.feedui.docker2.HashTagHeaderDataProvider;
import com.evsaria.superb.feedui.docker2.ItemFeedDockerProvider;
import com.evsaria.superb.feedui.docker2.MiniGameCardDataProvider;
import com.evsaria.superb.feedui.docker2.RecommendInnerCardDataProvider;
import com.evsaria.superb.feedui.docker2.StoryDataProvider;
import com.evsaria.superb.feedui.repo.FeedCategoryRepo;
import com.evsaria.superb.feedui.repo.FeedHistoryHelper;
import com.evsaria.superb.feedui.util.FeedConfigHolder;
import com.evsaria.superb.feedui.util.FeedLogReporter;
import com.evsaria.superb.feedui.util.FeedUiConfig;
import com.evsaria.superb.feedui.util.QrCodeEncoder;
import com.evsaria.superb.feedui.view.GeneratorPicActivity;
import com.evsaria.superb.feedui.view.tabv2.FeedTabFragmentV2;
import com.evsaria.superb.i_feedui.ChannelInfo;
import com.evsaria.superb.i_feedui.IFeedUIService;
import com.evsaria.superb.i_feedui.ShareHelper;
import com.evsaria.superb.i_feedui.handler.FeedCellActionHandler;
import com.evsaria.superb.i_feedui.listener.FeedCellView;
import com.evsaria.superb.i_feedui.listener.FeedJsonReceiver;
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController;
import com.evsaria.superb.i_feedui_common.interfaces.FeedFollowManager;
import com.evsaria.superb.i_feedui_common.interfaces.FeedInfoListener;
import com.evsaria.superb.m_feedui_common.FeedUIDependImpl;
import com.evsaria.superb.m_feedui_common.FeedUIModule;
import com.evsaria.superb.m_feedui_common.docker.RelatedContentDataProvider;
import com.evsaria.superb.m_feedui_common.docker.RelatedContentDocker;
import com.evsaria.superb.m_feedui_common.docker.RelatedHashTagDataProvider;
import com.evsaria.superb.m_feedui_common.util.FollowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements IFeedUIService; the private constructor and InstanceHolder keep every caller on the
 * one instance returned by inst().
 */
public class FeedUIService implements IFeedUIService {
    public static final String FEED_NAME = "feed_ui_service";
    /**
     * Static redirect handed to each PatchProxy.proxy call below, the instance methods passing
     * this and the static ones passing null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by initFeedUI; if that has not run yet, getFeedUIDepend fills it with
     * FeedUIDependImpl.instance on first access.
     */
    private FeedCellActionHandler mFeedUIDepend;
    /**
     * Null until the first getDockerManager call, which builds the composite and keeps it for all
     * later calls.
     */
    private DockerFactory2 mDockerManager;
    /**
     * Null until the first getDockerDataManager call, which builds the composite and keeps it for
     * all later calls.
     */
    private DockerDataFactory2 mDockerDataManager;

    /**
     * Private so that instances come only from InstanceHolder.
     */
    private FeedUIService() {
    }

    public static FeedUIService inst() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32059);
        if (proxy.isSupported) {
            return (FeedUIService) proxy.result;
        }
        // Reading InstanceHolder.instance triggers that class's one-time initialization on first
        // use, so the service is created lazily and only once.
        return InstanceHolder.instance;
    }

    @Override
    public void initFeedUI(FeedCellActionHandler depend) {
        if (PatchProxy.proxy(new Object[]{depend}, this, changeQuickRedirect, false, 32064).isSupported) {
            return;
        }
        // Dockers and providers are registered before the handler is stored and passed on to
        // FeedUIModule.
        initFeedDocker();
        this.mFeedUIDepend = depend;
        // Also hands the same handler to FeedUIModule, so code reading it from there sees the
        // value stored here.
        FeedUIModule.INSTANCE.setFeedUIDepend(depend);
    }

    /**
     * Static because it only fills the registries looked up by key and touches no instance field.
     */
    private static void initFeedDocker() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32069).isSupported) {
            return;
        }

        // The same "feedui" key is read again by getDockerManager when it builds the composite
        // view factory.
        DockerFactory factory = DockerFactory.Provider.get("feedui");
        factory.registerDocker(new NoteDocker());
        factory.registerDocker(new VideoDocker());
        factory.registerDocker(new ButtonBannerDocker());
        factory.registerDocker(new ReLoginButtonBannerDocker());
        factory.registerDocker(new BannerDocker());
        factory.registerDocker(new SimpleBannerDocker());
        factory.registerDocker(new FakeItemDocker());
        factory.registerDocker(new FeedFollowHeaderDocker());
        factory.registerDocker(new FeedFollowDocker());
        factory.registerDocker(new DoubleColumnAlbumDocker());
        factory.registerDocker(new SingleColumnAlbumDocker());
        factory.registerDocker(new GameRankDocker());
        factory.registerDocker(new DoubleColumnGameDocker());
        factory.registerDocker(new SingleColumnGameDocker());
        factory.registerDocker(new BlockDocker());
        factory.registerDocker(new EpisodeHistoryDocker());
        factory.registerDocker(new GameNavigationDocker());
        factory.registerDocker(new FoldDocker());
        factory.registerDocker(new FollowRecommendUsersDocker());
        factory.registerDocker(new FollowRecommendUserWithHotItemsDocker());
        factory.registerDocker(new FeedFollowHeaderDocker());
        factory.registerDocker(new FollowFeedNoNewDataDocker());
        factory.registerDocker(new StageNoteDocker());
        factory.registerDocker(new StageVideoDocker());
        factory.registerDocker(new ImmersiveVideoDocker());
        factory.registerDocker(new CollectionAlbumDocker());
        factory.registerDocker(new RelatedRecommendHashTagDocker());
        factory.registerDocker(new RelatedContentDocker());
        factory.registerDocker(new DoubleBannerDocker());
        factory.registerDocker(new SmallBannerDocker());
        factory.registerDocker(new DiscussionDocker());

        // The same "feedui" key is read again by getDockerDataManager when it builds the composite
        // data factory.
        DockerDataFactory dockerDataFactory = DockerDataFactory.Provider.get("feedui");
        // one provider per feed cell type
        dockerDataFactory.registerProvider(new FeedCellDockerProvider(1));
        dockerDataFactory.registerProvider(new FeedCellDockerProvider(23));
        dockerDataFactory.registerProvider(new FeedCellDockerProvider(8));
        dockerDataFactory.registerProvider(new FeedCellDockerProvider(9));
        dockerDataFactory.registerProvider(new FeedCellDockerProvider(12));
        dockerDataFactory.registerProvider(new FeedCellDockerProvider(15));
        dockerDataFactory.registerProvider(new FeedCellDockerProvider(17));
        dockerDataFactory.registerProvider(new FeedCellDockerProvider(20));
        // From here on the providers are dedicated classes rather than FeedCellDockerProvider
        // instances keyed by a number.
        dockerDataFactory.registerProvider(new HashTagHeaderDataProvider());
        dockerDataFactory.registerProvider(new ButtonBannerDataProvider());
        // Two BannerDataProvider instances are registered, differing only in the boolean passed to
        // the constructor.
        dockerDataFactory.registerProvider(new BannerDataProvider(false));
        dockerDataFactory.registerProvider(new BannerDataProvider(true));
        dockerDataFactory.registerProvider(new ItemFeedDockerProvider());
        dockerDataFactory.registerProvider(new StoryDataProvider());
        dockerDataFactory.registerProvider(new FollowUserDockerProvider());
        dockerDataFactory.registerProvider(new BlockDataProvider());
        dockerDataFactory.registerProvider(new BlockDataProvider2());
        dockerDataFactory.registerProvider(new RelatedContentDataProvider());
        dockerDataFactory.registerProvider(new FollowHeaderDockerProvider());
        dockerDataFactory.registerProvider(new FollowHeaderDataProvider());
        dockerDataFactory.registerProvider(new RelatedHashTagDataProvider());
        dockerDataFactory.registerProvider(new RecommendInnerCardDataProvider());
        dockerDataFactory.registerProvider(new MiniGameCardDataProvider());
    }



    @Override
    public Class<? extends Fragment> getFeedTabFragmentClass() {
        return FeedTabFragmentV2.class;
    }

    @Override
    public IFeedLogController getFeedLogController(FeedInfoListener feedInfoListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{feedInfoListener}, this, changeQuickRedirect, false, 32065);
        if (proxy.isSupported) {
            return (IFeedLogController) proxy.result;
        }
        // Builds a new FeedLogReporter around the given listener on each call; nothing is cached.
        return new FeedLogReporter(feedInfoListener);
    }


    /**
     * Not part of the interface contract; it never returns null, because a missing handler is
     * replaced by FeedUIDependImpl.instance.
     */
    @NonNull
    public FeedCellActionHandler getFeedUIDepend() {
        // The fallback is stored, so a later initFeedUI call overwrites it with the handler passed
        // there.
        if (mFeedUIDepend == null) {
            mFeedUIDepend = FeedUIDependImpl.instance;
        }
        return mFeedUIDepend;
    }

    @Override
    public DockerFactory2 getDockerManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32071);
        if (proxy.isSupported) {
            return (DockerFactory2) proxy.result;
        }
        // The first call builds the composite from seven factories, passed in the order listed,
        // and later calls return the cached object.
        if (mDockerManager==null){
            mDockerManager = new CompositeDockerFactory(
                    DockerFactory.Provider.get("feedui"),
                    DockerFactory.Provider.get("feed_ad"),
                    DockerFactory.Provider.get("live_saas_model"),
                    DockerFactory.Provider.get("lynx_ad"),
                    DockerFactory.Provider.get("pangle_ad"),
                    DockerFactory.Provider.get("qian_chuan_ad"),
                    DockerFactory.Provider.get("money_card")
            );
        }
        return mDockerManager;
    }

    @Override
    public DockerDataFactory2 getDockerDataManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32067);
        if (proxy.isSupported) {
            return (DockerDataFactory2) proxy.result;
        }
        // The data composite receives six factories in a different order from the view composite
        // and leaves out "lynx_ad".
        if (mDockerDataManager==null){
            mDockerDataManager = new CompositeDockerDataFactory(
                    DockerDataFactory.Provider.get("feedui"),
                    DockerDataFactory.Provider.get("feed_ad"),
                    DockerDataFactory.Provider.get("pangle_ad"),
                    DockerDataFactory.Provider.get("live_saas_model"),
                    DockerDataFactory.Provider.get("qian_chuan_ad"),
                    DockerDataFactory.Provider.get("money_card")
            );
        }

        return mDockerDataManager;
    }

    @Override
    public FeedJsonReceiver getReadHistoryManager() {
        // Returns the shared FeedHistoryHelper object rather than a new one, so every caller works
        // on the same read history.
        return FeedHistoryHelper.INSTANCE;
    }

    @Override
    public FeedFollowManager getFeedFollowManager() {
        // Returns the shared FollowManager object, so follow state is common to all callers.
        return FollowManager.INSTANCE;
    }

    @Override
    public int getCategoryTabHeight(@NonNull Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 32070);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }

        // getDimensionPixelSize turns the dimension resource into whole pixels for the given
        // context's display metrics, so the height can differ between devices.
        return context.getResources().getDimensionPixelSize(R.dimen.feedui_category_tab_height);
    }


    @Override
    public FeedCellView createCommentAreaViewHolder(Context context, DependencyContainer dependencyContainer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dependencyContainer}, this, changeQuickRedirect, false, 32061);
        if (proxy.isSupported) {
            return (FeedCellView) proxy.result;
        }
        // Inflated with a null parent, so the view is unattached until BottomCommentPart or its
        // caller adds it to a layout.
        View inflate = View.inflate(context, R.layout.feedui_cell_part_bottom_comment, null);
        return new BottomCommentPart(inflate, dependencyContainer);
    }

    /**
     * Left empty, so clicking the search page red dot has no effect here.
     */
    @Override
    public void clickSearchPageRedDot() {

    }

    @Override
    public boolean isCanShowSearchPageRedDot() {
        // Always false, so callers never show the search page red dot.
        return false;
    }

    @Override
    public void onAppQuit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32058).isSupported) {
            return;
        }
        // Clears the category repository's state when the app quits.
        FeedCategoryRepo.INSTANCE.reset();
    }

    /**
     * Returns the shared FeedConfigHolder object as the ShareHelper instead of creating a new
     * helper.
     */
    @Override
    public ShareHelper createShareHelper() {
        return FeedConfigHolder.INSTANCE;
    }

    @Override
    public List<Integer> getCategoryPrimaryIds() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32056);
        if (proxy.isSupported) {
            return (List)proxy.result;
        }
        // The result is never null: it stays empty when the category list has no data or no items,
        // or when loading throws.
        List<Integer> ids = new ArrayList<>();
        try {
            ModelResult<CategoryListModel> modelResult = FeedCategoryRepo.INSTANCE.loadCategoryList();
            if (modelResult.getData() != null && modelResult.getData().getCategoryItems() != null) {
                // Ids keep the order of the category items; duplicates are kept as they come.
                for (CategoryItem item : modelResult.getData().getCategoryItems()) {
                    ids.add(item.getPrimaryListId());
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers get whatever ids were added before
            // the failure.
            Logger.e("FeedUIService", "getCategoryPrimaryIds", e);
        }
        return ids;
    }

    @Override
    public View getBoundGodCommentView(Comment comment) {
        // Declared before the proxy check so that the null-comment case and a missing inflater
        // both fall through to returning null.
        View view = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{comment}, this, changeQuickRedirect, false, 32068);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (comment == null) {
            return null;
        }
        // Uses the application context rather than an Activity, so the view is inflated with the
        // application's theme.
        LayoutInflater inflater = (LayoutInflater) ContextSupplier.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(R.layout.feedui_cell_part_god_comment, null);
            // The view is returned already bound to the comment, with a null parent, so the caller
            // must attach it.
            FeedUiConfig.CommentDisplayChecker.bindComment(comment, view);
        }

        return view;
    }

    /**
     * Example: null or "" gives 0; "tag_x" gives the settings value, defaulting to 0; a "feed_" id
     * whose first channel part parses to a known category gives that item's pangolin rit; any
     * other prefix gives 0.
     */
    @Override
    public long getPangolinADRit(String listId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listId}, this, changeQuickRedirect, false, 32066);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        if (listId == null || listId.isEmpty()) {
            return 0;
        }
        long ad_rit=0;
        if (listId.startsWith("tag_")){
            // Every "tag_" list shares the one value read from the "bds_ad_settings" settings
            // group, falling back to 0L.
            ad_rit = SettingService.getInstance().getValue(SettingKeyValues.KEY_TAG_DETAIL_PANGLE_AD_RIT,0L,"bds_ad_settings");
            return ad_rit;
        }else if (listId.startsWith("feed_")){
            String[] channelIds = ListIdUtil.extractChannelIdFromListId(listId);
            if (channelIds != null && channelIds.length > 0) {
                // Integer.MIN_VALUE marks a failed parse; a channel part that really reads as
                // Integer.MIN_VALUE is treated the same way and also yields 0.
                int channelId = Integer.MIN_VALUE;
                try {
                    channelId = Integer.parseInt(channelIds[0]);
                } catch (Throwable ignored) {
                }
                if (Integer.MIN_VALUE == channelId) {
                    return 0;
                }
                // A channel id with no matching category item yields 0 rather than an error.
                CategoryItem item = FeedCategoryRepo.INSTANCE.getCategoryItem(channelId);
                if (item == null) {
                    return 0;
                }
                ad_rit = item.getPangolinRit();
                return ad_rit;
            }
        }
        // Reached for prefixes other than "tag_" and "feed_", or when no channel part is
        // extracted.
        return 0L;
    }

    /**
     * Unlike getPangolinADRit, there is no "tag_" branch, so tag lists and every other non-"feed_"
     * id give null.
     */
    @Override
    public String getGroMoreAdRit(String listId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listId}, this, changeQuickRedirect, false, 32062);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (listId == null || listId.isEmpty()) {
            return null;
        }
        String ad_rit = null;
        if (listId.startsWith("feed_")) {
            String[] channelIds = ListIdUtil.extractChannelIdFromListId(listId);
            if (channelIds != null && channelIds.length > 0) {
                // The same sentinel parse as in getPangolinADRit: an unparsable first channel part
                // returns null.
                int channelId = Integer.MIN_VALUE;
                try {
                    channelId = Integer.parseInt(channelIds[0]);
                } catch (Throwable ignored) {
                }
                if (Integer.MIN_VALUE == channelId) {
                    return null;
                }
                CategoryItem item = FeedCategoryRepo.INSTANCE.getCategoryItem(channelId);
                if (item != null) {
                    // May still return null if the category item itself holds no gromore rit.
                    ad_rit = item.getGromoreRit();
                    return ad_rit;
                }
            }
        }
        return null;
    }

    @Override
    public void jumpGeneratorPicPage(Context context, AbsFeedCell feedCell, Map<String, Object> logMap) {
        if (PatchProxy.proxy(new Object[]{context, feedCell, logMap}, this, changeQuickRedirect, false, 32060).isSupported) {
            return;
        }
        // Without a network connection the user gets a system toast and no screen is opened.
        if (!BaseNetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_poor_network_condition);
            return;
        }
        ImageModel image = FeedCellUtils.getCoverImage(feedCell);
        String user = FeedCellUtils.getAuthorName(feedCell);
        String content = FeedCellUtils.getTextContent(feedCell);
        ShareModel shareModel = FeedCellUtils.getShareModel(feedCell);
        // The "is_video" extra is taken from hasRichContent, not from a separate video check.
        boolean isVideo = FeedCellUtils.hasRichContent(feedCell);
        Intent intent = new Intent(context, GeneratorPicActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("pic", image);
        intent.putExtra("share", shareModel);
        intent.putExtra("user", user);
        intent.putExtra("content", content);
        intent.putExtra("is_video", isVideo);
        // The log map is sent as a JSON string, so the receiving screen has to parse it back.
        intent.putExtra("log_extra", AppUtils.mapToJson(logMap).toString());
        context.startActivity(intent);
    }

    @Override
    public Bitmap callCreateQRCode(String content, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content, width, height}, this, changeQuickRedirect, false, 32057);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // Width and height are passed unchanged to the encoder, which does all the validation.
        return QrCodeEncoder.INSTANCE.encodeQrCode(content, width, height);
    }

    @Override
    public ChannelInfo getChannelInfoByChannelId(int channelId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelId}, this, changeQuickRedirect, false, 32063);
        if (proxy.isSupported) {
            return (ChannelInfo) proxy.result;
        }
        // Delegates to the category repository, so the result depends on the category data it
        // currently holds.
        return FeedCategoryRepo.INSTANCE.getChannelRouteInfo(channelId);
    }


    /**
     * Holder idiom: the JVM initializes this class only once, on first access from inst(), so
     * exactly one FeedUIService is built without explicit locking.
     */
    private static class InstanceHolder {
        private static final FeedUIService instance = new FeedUIService();
    }
}
