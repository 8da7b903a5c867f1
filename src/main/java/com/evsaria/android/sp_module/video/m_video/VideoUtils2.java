/*
 * Static helpers that turn short-play feed data into VideoModel objects and derive sizes and
 * player settings. fromFeedItem hands an item's PlayerInfo to fromShortPlayInfo, which copies URI,
 * size, duration and feed video model and wraps the single cover URL in an ImageModel.
 * getDefinitionLevel passes a model's definition to mapDefinition, fitSize scales a width-height
 * pair into a box, and the screen helpers read ScreenUtils2. The other methods ask PatchProxy
 * first and return its result when supported; fitSize and mapDefinition do not.
 */
package com.evsaria.android.sp_module.video.m_video;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.shortplay.PlayerInfo;
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem;
import com.evsaria.android.sp_module.utils.ScreenUtils2;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class VideoUtils2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scales source {width, height} to fit inside target {width, height} while keeping the aspect
     * ratio; anything but two non-null two-element arrays gives null.
     */
    public static int[] fitSize(int[] source, int[] target) {
        if (source == null || source.length != 2 || target == null || target.length != 2) {
            return null;
        }

        int sw = source[0];
        int sh = source[1];

        int tw = target[0];
        int th = target[1];

        int[] fitted = new int[2];

        // Compares the height the source would need at full target width with the target height.
        // Example: 720x1280 into 1080x1200 needs 1920, above 1200, so height is pinned and width
        // becomes 1200*720/1280 = 675. 1920x1080 into 1080x1920 needs 607.5, so width is pinned at
        // 1080 and height truncates to 607.
        if (tw * 1.0 * sh / sw > th) {
            fitted[0] = (int) (th * 1.0 * sw / sh);
            fitted[1] = th;
        } else {
            fitted[0] = tw;
            fitted[1] = (int) (tw * 1.0 * sh / sw);
        }

        return fitted;
    }

    /**
     * Both sides must be strictly positive; a null model fails.
     */
    public static boolean hasValidSize(VideoModel videoModel) {
        VideoModel model = videoModel;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 22982);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        return model != null && model.getWidth() > 0 && model.getHeight() > 0;
    }

    /**
     * toUseTextureView is only forwarded to PatchProxy and does not change the result.
     */
    public static VideoModel fromFeedItem(ShortPlayItem item, boolean toUseTextureView) {
        ShortPlayItem shortPlayItem = item;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shortPlayItem, Byte.valueOf(toUseTextureView ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22987);
        if (result.isSupported) {
            return (VideoModel) result.result;
        }

        if (shortPlayItem == null) {
            return null;
        }
        return fromShortPlayInfo(shortPlayItem.getPlayerInfo());
    }

    public static VideoModel fromShortPlayInfo(PlayerInfo playerInfo) {
        PlayerInfo shortPlayInfo = playerInfo;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shortPlayInfo}, null, changeQuickRedirect, true, 22970);
        if (result.isSupported) {
            return (VideoModel) result.result;
        }

        if (shortPlayInfo != null) {
            // Built with the constructor, not defaultObject, so codecType, definition and cdnType
            // stay 0; getDefinitionLevel then maps definition 0 through the default branch to 2,
            // and getFormatType gives FORMAT_MP4.
            VideoModel videoModel = new VideoModel();
            videoModel.setUri(shortPlayInfo.getUri());
            videoModel.setWidth(shortPlayInfo.getWidth());
            videoModel.setHeight(shortPlayInfo.getHeight());
            List<String> urlList = new ArrayList<>();
            // The cover URL is added as given, so a null one becomes an ImageUrlModel holding
            // null.
            urlList.add(shortPlayInfo.getCoverUrl());
            ImageModel imageModel = new ImageModel(urlList);
            videoModel.setCoverImage(imageModel);
            videoModel.setDuration(shortPlayInfo.getDuration());
            videoModel.setFeedVideoModel(shortPlayInfo.getFeedVideoModel().toString());

            return videoModel;
        }
        return null;
    }

    public static int getDefinitionLevel(VideoModel videoModel) {
        VideoModel model = videoModel;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 22965);
        if (result.isSupported) {
            return (int) result.result;
        }

        // A null model gives 2, the same index as the default branch of mapDefinition.
        return model != null ? mapDefinition(model.getDefinition()) : 2;
    }

    // Maps a VideoModel definition value to the player's resolution index.
    public static int mapDefinition(int definition) {
        switch (definition) {
            case VideoModel.DEFINITION_360:
                return 0;
            case VideoModel.DEFINITION_480:
                return 1;
            case VideoModel.DEFINITION_540:
                // 540 maps to 6, so the indices do not rise with resolution; an unknown code falls
                // to 2, the same index as 720.
                return 6;
            case VideoModel.DEFINITION_720:
                return 2;
            case VideoModel.DEFINITION_1080:
                return 3;
            default:
                return 2;
        }
    }

    public static int getVideoHeight(Context context) {
        Context context2 = context;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context2}, null, changeQuickRedirect, true, 22975);
        if (result.isSupported) {
            return (int) result.result;
        }

        // Height of a 16:9 frame spanning the screen width, truncated: a width of 1080 gives 607.
        return (int) (ScreenUtils2.INSTANCE.getScreenWidth(context2) / (16f / 9f));
    }

    public static int getMinScreenSide(Context context) {
        Context context2 = context;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context2}, null, changeQuickRedirect, true, 22985);
        if (result.isSupported) {
            return (int) result.result;
        }

        // The shorter screen side, whichever orientation the device is in.
        return Math.min(ScreenUtils2.INSTANCE.getScreenWidth(context2), ScreenUtils2.INSTANCE.getScreenHeight(context2));
    }

    public static int getMaxScreenSide(Context context) {
        Context context2 = context;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context2}, null, changeQuickRedirect, true, 22983);
        if (result.isSupported) {
            return (int) result.result;
        }

        // The longer screen side, whichever orientation the device is in.
        return Math.max(ScreenUtils2.INSTANCE.getScreenWidth(context2), ScreenUtils2.INSTANCE.getScreenHeight(context2));
    }
}
