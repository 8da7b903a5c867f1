/*
 * Implements the chooser service by turning each call into a PublishChooserParams launch, a
 * preview activity start or a MediaManager query. Caller callbacks are kept in public static
 * fields, so they are shared by every instance and stay live until a later selection or a clearing
 * method replaces them. Every MediaManager access in this class first goes through
 * checkMediaMangaerInit, so the manager is created lazily on first use. Methods that begin with a
 * PatchProxy.proxy check return the proxy's result, or stop early, when changeQuickRedirect
 * handles the call.
 */
package com.evsaria.android.m_chooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;
import com.evsaria.android.i_chooser.ChooserCallback;
import com.evsaria.android.i_chooser.ChooserConfirmListener;
import com.evsaria.android.i_chooser.ChooserMarker;
import com.evsaria.android.i_chooser.ChooserMediaInfo;
import com.evsaria.android.i_chooser.ChooserSelectListener;
import com.evsaria.android.i_chooser.ChooserTextPair;
import com.evsaria.android.i_chooser.ChooserWithPremiereCallback;
import com.evsaria.android.i_chooser.ChooserWithPremierePicCallback;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.i_chooser.IChooserService;
import com.evsaria.android.i_chooser.IChooserWithPremiereLocalCallback;
import com.evsaria.android.i_chooser.PublishChooserParams;
import com.evsaria.android.m_chooser.config.VideoLimitConfig;
import com.evsaria.android.m_chooser.impl.image.ChooserModelImpl;
import com.evsaria.android.m_chooser.impl.image.ImagePreviewActivity;
import com.evsaria.android.m_chooser.impl.util.ToastUtils;
import com.evsaria.android.m_chooser.impl.video.VideoPreviewActivity;
import com.evsaria.android.m_chooser.impl.view.PublishChooserActivity;
import com.evsaria.android.m_chooser.impl.view.PublishChooserMediaFragment;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.applog.service.IAppLogService;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.LocalVideoUtil;
import com.evsaria.android.utils.MediaInitProvider;

import java.util.ArrayList;
import java.util.List;

public class ChooserService implements IChooserService {

    /**
     * Callback slots shared across all instances; selectPublishChooser fills them from the params,
     * while previewImages and the set...Null methods clear some of them, so a value persists until
     * one of those calls overwrites it.
     */
    public static ChooserCallback sCallback;
    public static ChooserWithPremiereCallback sPremiereCallback;
    public static ChooserWithPremierePicCallback sChooserWithPremierePicCallback;
    public static IChooserWithPremiereLocalCallback sChooserWithPremiereLocalCallback;
    public static ChooserSelectListener sEditorCallback;
    public static ChooserConfirmListener sPremiereEditorCallback;
    public static ChooserMediaInfo sChooserDepend;
    public static ChooserMarker sDubbingCallback;

    private final int CHOOSER_TYPE_VIDEO = 8;
    private final int CHOOSER_TYPE_IMAGE = 4;

    /**
     * Passed to every PatchProxy.proxy call in this class, including the one inside the
     * privacy-grant lambda in init.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MediaManager.OnMediaLoadedCallback loadedCallback;

    @Override
    public void init(Context context, ChooserMediaInfo chooserMediaInfo) {
        // When the proxy reports the call as supported, the whole body is skipped, including
        // MediaManager setup and storing the dependency.
        if (PatchProxy.proxy(new Object[]{context, chooserMediaInfo}, this, changeQuickRedirect, false, 13518).isSupported) {
            return;
        }
        // The manager is ensured and the dependency stored in every process; only the main process
        // goes on to register the privacy-grant listener below.
        checkMediaMangaerInit();
        sChooserDepend = chooserMediaInfo;
        if (!ToolUtils.isMainProcess(ContextSupplier.applicationContext)) {
            return;
        }
        IAppLogService appLogService = AppLogService.get();
        if (appLogService != null) {
            // Media loading waits until the log privacy grant fires. Through
            // MediaChooserUtils.toMediaType, 4 maps to 3 and 8 maps to 4, so the load is requested
            // with image flag 3 and video flag 4.
            appLogService.registerAppLogPrivacyGrantListener(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13517).isSupported) {
                    return;
                }
                int imageFlag = MediaChooserUtils.toMediaType(4);
                int videoFlag = MediaChooserUtils.toMediaType(8);
                MediaManager.instance().loadMediaData(MediaManager.getAllMediaType(), imageFlag, videoFlag, true);
            });
        }

    }

    /**
     * Synchronized so two first callers cannot both see a null instance and initialise
     * MediaManager twice; once the instance exists the call does nothing.
     */
    public synchronized static void checkMediaMangaerInit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13515).isSupported) {
            return;
        }
        if (MediaManager.instance() == null) {
            MediaManager.init(ContextSupplier.applicationContext, MediaInitProvider.INSTANCE.getMediaConfig());
        }
    }

    @Override
    public void selectImages(Activity activity, int chooserType, int chooserMode, int maxSelectCount, ChooserCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(chooserType), new Integer(chooserMode), new Integer(maxSelectCount), callback}, this, changeQuickRedirect, false, 13508).isSupported) {
            return;
        }
        // clearPublishCallback(true) makes selectPublishChooser drop any stored premiere callback,
        // leaving only the plain callback passed here.
        selectPublishChooser(activity, new PublishChooserParams.Builder().clearPublishCallback(true).chooserType(chooserType).chooserMode(chooserMode).maxSelectCount(maxSelectCount).chooserCallback(callback).build());
    }

    @Override
    public void selectImagesForResult(Activity activity, int chooserType, int chooserMode, int maxSelectCount, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(chooserType), new Integer(chooserMode), new Integer(maxSelectCount), new Integer(requestCode)}, this, changeQuickRedirect, false, 13521).isSupported) {
            return;
        }
        // No callback is supplied, so the previously stored sCallback is left as it was;
        // needForResult and requestCode are forwarded for a result-based launch.
        selectPublishChooser(activity, new PublishChooserParams.Builder().chooserType(chooserType).chooserMode(chooserMode).maxSelectCount(maxSelectCount).needForResult(true).requestCode(requestCode).build());
    }

    @Override
    public void previewImages(Activity activity, List<IChooserModel> mediaList, int index) {
        if (PatchProxy.proxy(new Object[]{activity, mediaList, new Integer(index)}, this, changeQuickRedirect, false, 13522).isSupported) {
            return;
        }
        // Only these four slots are cleared; sEditorCallback, sPremiereEditorCallback and
        // sDubbingCallback keep whatever the last selectPublishChooser stored.
        sCallback = null;
        sPremiereCallback = null;
        sChooserWithPremierePicCallback = null;
        sChooserWithPremiereLocalCallback = null;
        ImagePreviewActivity.start(activity, mediaList, index, "");
    }

    @Override
    public void previewImages(Activity activity, List<IChooserModel> mediaList, int index, String enterFrom) {
        if (PatchProxy.proxy(new Object[]{activity, mediaList, new Integer(index), enterFrom}, this, changeQuickRedirect, false, 13509).isSupported) {
            return;
        }
        // Same clearing as the three-argument overload, which differs only in passing a fixed
        // enterFrom instead of the caller's value.
        sCallback = null;
        sPremiereCallback = null;
        sChooserWithPremierePicCallback = null;
        sChooserWithPremiereLocalCallback = null;
        ImagePreviewActivity.start(activity, mediaList, index, enterFrom);
    }

    /**
     * Unlike the other service methods, these three setters skip the PatchProxy check, and each
     * clears exactly one slot.
     */
    @Override
    public void setChooserWithPremiereLocalCallbackNull() {
        sChooserWithPremiereLocalCallback = null;
    }

    @Override
    public void setChooserWithPremiereCallbackNull() {
        sPremiereCallback = null;
    }

    @Override
    public void setChooserWithPremierePicCallbackNull() {
        sChooserWithPremierePicCallback = null;
    }

    @Override
    public void refreshMedias() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13513).isSupported) {
            return;
        }
        checkMediaMangaerInit();
        // Reloads every media type with -1 for both flags, unlike init, which passes the values
        // derived by toMediaType.
        MediaManager.instance().loadMediaData(MediaManager.getAllMediaType(), -1, -1, true);
    }

    @Override
    public void selectImages(@NonNull Activity activity, int chooserType, int chooserMode, int maxSelectCount, @NonNull ChooserCallback chooserCallback, boolean canBack) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(chooserType), new Integer(chooserMode), new Integer(maxSelectCount), chooserCallback, new Byte(canBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13519).isSupported) {
            return;
        }
        // Unlike the five-argument overload, clearPublishCallback is not set, so a stored premiere
        // callback survives into this chooser session.
        selectPublishChooser(activity, new PublishChooserParams.Builder().chooserType(chooserType).chooserMode(chooserMode).maxSelectCount(maxSelectCount).chooserCallback(chooserCallback).canBack(canBack).build());
    }

    @Override
    public void selectPublishChooser(Activity activity, PublishChooserParams publishChooserParams) {
        if (PatchProxy.proxy(new Object[]{activity, publishChooserParams}, this, changeQuickRedirect, false, 13523).isSupported) {
            return;
        }
        // Null-checked slots keep their earlier value when the params carry none, so callbacks
        // from a previous session can carry over.
        if (publishChooserParams.getChooserCallback() != null) {
            sCallback = publishChooserParams.getChooserCallback();
        }
        if (publishChooserParams.getChooserWithPremiereCallback() != null) {
            sPremiereCallback = publishChooserParams.getChooserWithPremiereCallback();
        }
        // Runs after the premiere assignment above, so clearPublishCallback wins even when the
        // params also supply a premiere callback.
        if (publishChooserParams.isClearPublishCallback()) {
            sPremiereCallback = null;
        }
        if (publishChooserParams.getChooserWithPremierePicCallback() != null) {
            sChooserWithPremierePicCallback = publishChooserParams.getChooserWithPremierePicCallback();
        }

        // The local and dubbing slots are assigned without a null check, so params that lack them
        // clear any earlier value.
        sChooserWithPremiereLocalCallback = publishChooserParams.getChooserWithPremiereLocalCallback();

        if (publishChooserParams.getChooserWithEditorCallback() != null) {
            sEditorCallback = publishChooserParams.getChooserWithEditorCallback();
        }

        if (publishChooserParams.getChooserWithPremiereEditorCallback() != null) {
            sPremiereEditorCallback = publishChooserParams.getChooserWithPremiereEditorCallback();
        }
        sDubbingCallback = publishChooserParams.getChooserWithDubbingCallback();
        // The count check runs after the static slots are written, so a rejected call still leaves
        // the new callbacks in place; for example maxSelectCount 0 throws, yet sCallback already
        // holds the new callback.
        if (publishChooserParams.getMaxSelectCount() < 1) {
            throw new IllegalArgumentException("max select count illegal!");
        }

        PublishChooserActivity.startMediaChooser(activity, publishChooserParams);
    }

    @Override
    public AbsFragment getChooserFragment(Activity activity, PublishChooserParams publishChooserParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {activity, publishChooserParams}, this, changeQuickRedirect, false, 13520);
        if (proxyResult.isSupported) {
            return (AbsFragment) proxyResult.result;
        }
        // Only the local callback slot is refreshed here; the other static callbacks keep their
        // values, and the same count rule applies before a fragment is returned instead of an
        // activity being started.
        sChooserWithPremiereLocalCallback = publishChooserParams.getChooserWithPremiereLocalCallback();
        if (publishChooserParams.getMaxSelectCount() < 1) {
            throw new IllegalArgumentException("max select count illegal!");
        }
        return PublishChooserMediaFragment.newInstance(activity, publishChooserParams);
    }

    @Override
    public void selectVideo(Activity activity, ChooserTextPair chooserTextPair, ChooserCallback chooserCallback) {
        if (PatchProxy.proxy(new Object[]{activity, chooserTextPair, chooserCallback}, this, changeQuickRedirect, false, 13510).isSupported) {
            return;
        }
        // Maps the pair's label to enterFrom and its path to source, disables editing and clears
        // the stored premiere callback; maxSelectCount comes from the builder default, which must
        // be at least 1 or selectPublishChooser throws.
        selectPublishChooser(activity, (new PublishChooserParams.Builder().clearPublishCallback(true).chooserCallback(chooserCallback)).enterFrom(chooserTextPair.getLabel()).source(chooserTextPair.getPath()).canEdit(false).build());
    }

    @Override
    public void selectVideoWithDubbing(Activity activity, ChooserTextPair chooserTextPair, ChooserMarker chooserMarker) {
    }

    @Override
    public void previewVideo(Activity context, IChooserModel mediaModel) {
        if (PatchProxy.proxy(new Object[]{context, mediaModel}, this, changeQuickRedirect, false, 13516).isSupported) {
            return;
        }
        // Width and height are read from the file itself and indexed at 0 and 1, so LocalVideoUtil
        // must return at least two elements; they travel with the path as the path, width and
        // height extras.
        int[] wh = LocalVideoUtil.getLocalVideoWidthAndHeight(mediaModel.getFilePath());
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", mediaModel.getFilePath());
        intent.putExtra("width", wh[0]);
        intent.putExtra("height", wh[1]);
        context.startActivity(intent);
    }

    @Override
    public void closeMediaChooser() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13506).isSupported) {
            return;
        }
        // Delegates teardown to PublishChooserActivity; none of the static callback slots are
        // cleared here.
        PublishChooserActivity.destroyChooser();
    }

    @Override
    public void clearSelectState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13507).isSupported) {
            return;
        }
        checkMediaMangaerInit();
        // The selection lives in the MediaManager singleton, so none of this class's static fields
        // change.
        MediaManager.instance().clearSelected();
    }

    @Override
    public List<IChooserModel> getRecentMedias(long dateRange, int type, boolean ignoreThumbNull) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(dateRange), new Integer(type), new Byte(ignoreThumbNull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13514);
        if (proxyResult.isSupported) {
            return (List<IChooserModel>) proxyResult.result;
        }

        // Forces a full reload with the same -1 flags as refreshMedias before reading the list for
        // the given type.
        checkMediaMangaerInit();
        MediaManager.instance().loadMediaData(MediaManager.getAllMediaType(), -1, -1, true);
        List<MediaModel> mediaModels = MediaManager.instance().getMediaList(type, false);
        List<MediaModel> ret = new ArrayList<>();
        long now = System.currentTimeMillis();
        // One-element array used as a mutable flag that records whether any item has passed the
        // filters yet.
        final boolean typeCorrect[] = {false};

        for (int i = 0; i < mediaModels.size(); i++) {
            MediaModel mediaModel = mediaModels.get(i);
            // getDate is multiplied by 1000 before it is subtracted from now, so it is treated as
            // seconds; an item dated 60 s ago gives 60000, which is kept when dateRange is 3600000
            // (one hour).
            long date = now - mediaModel.getDate() * 1000L;

            // Ages above dateRange, or below zero for a date ahead of the clock, are rejected;
            // before anything has been kept they are simply skipped.
            if (date > dateRange || date < 0) {
                // stop once the run of recent items has ended
                if (typeCorrect[0]) {
                    break;
                }
                continue;
            } else if (mediaModel.getType() == 1) {
                if (mediaModel.getDuration() < VideoLimitConfig.getMinDuration() || mediaModel.getDuration() > VideoLimitConfig.getMaxDuration() || !VideoLimitConfig.isSizeValid(mediaModel.getWidth(), mediaModel.getHeight())) {
                    continue;
                }
            }
            typeCorrect[0] = true;

            ret.add(mediaModel);
        }
        // ret may be empty when nothing passes the filters; it is wrapped into IChooserModel items
        // either way.
        return ChooserModelImpl.wrapper(ret);
    }

    @Override
    public int getMaxVideoDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13505);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Same upper bound that getRecentMedias applies to type 1 items.
        return VideoLimitConfig.getMaxDuration();
    }

    @Override
    public int getMinVideoDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13511);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Same lower bound that getRecentMedias applies to type 1 items.
        return VideoLimitConfig.getMinDuration();
    }

    @Override
    public long convertToDisplaySeconds(long millionSecond) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(millionSecond)}, this, changeQuickRedirect, false, 13512);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // The input passes through ToastUtils.convertDuration twice, so the result is that helper
        // applied to its own output.
        return ToastUtils.convertDuration(ToastUtils.convertDuration(millionSecond));
    }
}
