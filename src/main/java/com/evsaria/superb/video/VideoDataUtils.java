/*
 * Static helpers that turn feed cells, comments and player info into VideoModel objects, size
 * video views, and format definition, file-size and screen values for the video UI. Cell
 * conversion dispatches on the cell type to getVideoModelFromItem or getVideoModelFromComment.
 * Those pick a playable model through pickPlayableModel and patch a missing URI, cover, duration
 * or size. When monitoring is requested, they report each repair through monitorInvalidSize with a
 * status code and an extras map. Most methods first call PatchProxy with quickRedirect and return
 * the proxy's result when it reports the call as supported.
 */
package com.evsaria.superb.video;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.business_utils.monitor.MonitorHelper;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.Banner;
import com.evsaria.android.mi.feed.repo.bean.cell.BannerFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.BannerModel;
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.FeedCardCell;
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.VideoFeedItem;
import com.evsaria.android.mi.feed.repo.bean.comment.Comment;
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell;
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.sp_module.shortplay.PlayerInfo;
import com.evsaria.android.supvideoview.manager.VideoPlayerManager;
import com.evsaria.android.uikit.base.CustomTypeface;
import com.evsaria.android.utils.DeviceInfoUtil;
import com.evsaria.android.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class VideoDataUtils {
    /**
     * Passed to each PatchProxy.proxy call in this class together with a per-method number; when
     * the proxy reports a call as supported, the method returns the proxy's result and skips its
     * own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Scales a [width, height] source to fit inside a [width, height] box, keeping its aspect
     * ratio; either array being null or not of length 2 gives null. Source sides should be
     * positive. The box width is filled first, and if that makes the height too tall the box
     * height is filled instead. Example: source 1080x1920 in box 360x300 gives height 640 > 300,
     * so width becomes 300*1080/1920 = 168 and the result is [168, 300].
     */
    public static int[] fitInside(int[] iArr, int[] iArr2) {
        if (iArr == null || iArr.length != 2 || iArr2 == null || iArr2.length != 2) {
            return null;
        }
        int i = iArr[0];
        int i2 = iArr[1];
        int i3 = iArr2[0];
        int i4 = iArr2[1];
        int[] iArr3 = new int[2];
        // Height the box width would give, in double: for source 1920x1080 and box 360x640 this is
        // 360*1080/1920 = 202.5, which fits, so the result is [360, 202] after truncation.
        double d5 = i3 * 1.0d * i2 / i;
        double d6 = i4;
        if (d5 > d6) {
            iArr3[0] = (int) (d6 * 1.0d * i / i2);
            iArr3[1] = i4;
            return iArr3;
        }
        iArr3[0] = i3;
        iArr3[1] = (int) d5;
        return iArr3;
    }

    /**
     * Fits a source to the box width. For portrait sources (height above width) the width-scaled
     * height is capped at the box height, which can change the aspect ratio. For other sources the
     * scaled height has no cap, so it may exceed the box. Null or wrong-length arrays give null.
     */
    public static int[] fitByWidth(int[] iArr, int[] iArr2) {
        if (iArr == null || iArr.length != 2 || iArr2 == null || iArr2.length != 2) {
            return null;
        }
        int i = iArr[0];
        int i2 = iArr[1];
        int i3 = iArr2[0];
        int i4 = iArr2[1];
        int[] iArr3 = new int[2];
        if (i2 > i) {
            // Integer math that truncates: source 720x1280 in box 360x400 gives 360*1280/720 =
            // 640, capped to 400, so the result is [360, 400].
            int i5 = (i3 * i2) / i;
            if (i5 > i4) {
                i5 = i4;
            }
            iArr3[0] = i3;
            iArr3[1] = i5;
        } else {
            // Landscape or square source: height = boxWidth*height/width in double, e.g. 1280x720
            // at width 360 gives 202.5, stored as 202.
            double d = i3;
            double d2 = i2;
            double d3 = d * 1.0d * d2;
            double d4 = i;
            iArr3[1] = (int) (d3 / d4);
            iArr3[0] = i3;
        }
        return iArr3;
    }

    /**
     * Computes the player view size for a source in a box. Sources wider than 4:3 fit within the
     * box. For other sources, the height fills the box and the width follows the ratio with no cap
     * in two cases: when the box height equals 211dp in pixels, or when the source is at least 1.6
     * times taller than wide. Otherwise the source fits within the box. Null or wrong-length
     * arrays give null.
     */
    public static int[] fitForPlayer(int[] iArr, int[] iArr2, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iArr, iArr2, context}, null, quickRedirect, true, 36379);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        } else if (iArr == null || iArr.length != 2 || iArr2 == null || iArr2.length != 2) {
            return null;
        } else {
            int i = iArr[0];
            int i2 = iArr[1];
            int i3 = iArr2[0];
            int i4 = iArr2[1];
            int[] iArr3 = new int[2];
            float f = ((float) iArr[0]) / iArr[1];
            // Wide case: 1920x1080 in box 360x400 gives height 360*1080/1920 = 202, below 400, so
            // the result is [360, 202]. When the height would exceed the box, the width is scaled
            // from the box height instead.
            if (f > 1.3333334f) {
                int i5 = (i3 * i2) / i;
                if (i5 > i4) {
                    i3 = (i * i4) / i2;
                    i5 = i4;
                }
                iArr3[0] = i3;
                iArr3[1] = i5;
            } else if (i4 == ((int) UIUtils.dip2Px(context, 211.0f))) {
                // The box height matched 211dp converted to pixels for this context, so it is
                // kept, and the width derived from it may end up wider than the box.
                iArr3[0] = (i * i4) / i2;
                iArr3[1] = i4;
            } else if (((float) iArr[1]) / iArr[0] >= 1.6f) {
                // Tall source: 720x1280 has a height-to-width ratio of 1.78, which is at least
                // 1.6, so in box 360x400 the result is [720*400/1280, 400] = [225, 400].
                iArr3[0] = (i * i4) / i2;
                iArr3[1] = i4;
            } else {
                // Remaining ratios, e.g. square 1000x1000 in box 360x300: height 360 exceeds 300,
                // so width becomes 1000*300/1000 = 300, giving [300, 300].
                int i7 = (i3 * i2) / i;
                if (i7 > i4) {
                    i3 = (i * i4) / i2;
                    i7 = i4;
                }
                iArr3[0] = i3;
                iArr3[1] = i7;
            }
            return iArr3;
        }
    }

    /**
     * True only for a non-null model with positive width and height; canAutoPlay returns this
     * value.
     */
    public static boolean hasValidDimensions(VideoModel videoModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoModel}, null, quickRedirect, true, 36391);
        return proxyResult.isSupported ? (Boolean) proxyResult.result : videoModel != null && videoModel.getWidth() > 0 && videoModel.getHeight() > 0;
    }

    /**
     * Sets all four margins only when the view's layout params are margin params; otherwise the
     * view is left as it is. requestLayout makes the new margins apply on the next layout pass.
     * The view must not be null.
     */
    public static void setMargins2(View view, int i, int i2, int i3, int i4) {
        if (!PatchProxy.proxy(new Object[]{view, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, null, quickRedirect, true, 36372).isSupported && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(i, i2, i3, i4);
            view.requestLayout();
        }
    }

    /**
     * Returns the view's layout params cast to margin params, or null when they are of another
     * type; the view must not be null.
     */
    public static ViewGroup.MarginLayoutParams getMarginParams(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, quickRedirect, true, 36389);
        return proxyResult.isSupported ? (ViewGroup.MarginLayoutParams) proxyResult.result : view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) view.getLayoutParams() : null;
    }

    /**
     * Same conversion with monitoring off, so no size repair is reported.
     */
    public static VideoModel getVideoModelFromCell(AbsFeedCell absFeedCell) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{absFeedCell}, null, quickRedirect, true, 36395);
        return proxyResult.isSupported ? (VideoModel) proxyResult.result : getVideoModelFromCell(absFeedCell, false);
    }

    /**
     * Finds the VideoModel behind a feed cell. It returns null for a null cell, for a cell type
     * not handled below, and for a banner without a first video. When z is true, an extras map
     * starts with request_id and cell_id. It gains item_id, and comment_id for comments, and is
     * passed on so any size repair is reported with it. Branches are tested in order and the first
     * matching type wins.
     */
    public static VideoModel getVideoModelFromCell(AbsFeedCell absFeedCell, boolean z) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{absFeedCell, new Byte(z ? (byte) 1 : 0)}, null, quickRedirect, true, 36386);
        if (proxyResult.isSupported) {
            return (VideoModel) proxyResult.result;
        } else if (absFeedCell == null) {
            return null;
        } else {
            HashMap<String, Object> hashMap = null;
            if (z) {
                hashMap = new HashMap<>();
                hashMap.put("request_id", absFeedCell.getRequestId());
                hashMap.put("cell_id", absFeedCell.getCellId());
            }
            if (absFeedCell instanceof FeedCardCell) {
                // This call takes no monitoring flag or extras, so feed card cells never report
                // size repairs, even when z is true.
                return getVideoModelFromItem(((FeedCardCell) absFeedCell).getVideoModel());
            } else if ((absFeedCell instanceof ItemFeedCell) && (((ItemFeedCell) absFeedCell).getFeedItem() instanceof VideoFeedItem)) {
                // Reached only for item cells whose feed item is a VideoFeedItem; item cells
                // holding other items fall through to the later checks.
                VideoFeedItem videoFeedItem = (VideoFeedItem) ((ItemFeedCell) absFeedCell).getFeedItem();
                if (!(hashMap == null || videoFeedItem == null)) {
                    hashMap.put("item_id", videoFeedItem.getItemId());
                }
                return getVideoModelFromItem(videoFeedItem, z, hashMap);
            } else if ((absFeedCell instanceof EpisodeFeedCell) && (((EpisodeFeedCell) absFeedCell).getFeedItem() instanceof VideoFeedItem)) {
                VideoFeedItem videoFeedItem2 = (VideoFeedItem) ((EpisodeFeedCell) absFeedCell).getFeedItem();
                if (!(hashMap == null || videoFeedItem2 == null)) {
                    hashMap.put("item_id", videoFeedItem2.getItemId());
                }
                return getVideoModelFromItem(videoFeedItem2, z, hashMap);
            } else if (absFeedCell instanceof CommentFeedCell) {
                // Comment cells use the comment itself and reply cells use the reply. Both go
                // through getVideoModelFromComment, which chooses between the comment's video info
                // and its fallback.
                Comment comment = ((CommentFeedCell) absFeedCell).getComment();
                if (!(hashMap == null || comment == null)) {
                    hashMap.put("item_id", comment.getItemId());
                    hashMap.put("comment_id", comment.getCommentId());
                }
                return getVideoModelFromComment(comment, z, hashMap);
            } else if (absFeedCell instanceof ReplyFeedCell) {
                Comment comment2 = ((ReplyFeedCell) absFeedCell).getReply();
                if (!(hashMap == null || comment2 == null)) {
                    hashMap.put("item_id", comment2.getItemId());
                    hashMap.put("comment_id", comment2.getCommentId());
                }
                return getVideoModelFromComment(comment2, z, hashMap);
            } else if ((absFeedCell instanceof EpisodeFeedCell) && (((EpisodeFeedCell) absFeedCell).getFeedItem() instanceof VideoFeedItem)) {
                VideoFeedItem videoFeedItem3 = (VideoFeedItem) ((EpisodeFeedCell) absFeedCell).getFeedItem();
                if (!(hashMap == null || videoFeedItem3 == null)) {
                    hashMap.put("item_id", videoFeedItem3.getItemId());
                }
                return getVideoModelFromItem(videoFeedItem3, z, hashMap);
            } else if (absFeedCell instanceof BannerFeedCell) {
                // Banner cells use only the first banner's video; a null banner model, an empty
                // banner list, or a first banner with no video gives null.
                BannerFeedCell bannerFeedCell = (BannerFeedCell) absFeedCell;
                if (((BannerFeedCell) absFeedCell).getBannerModel() != null) {
                    BannerModel bannerModel = bannerFeedCell.getBannerModel();
                    if (bannerModel == null || bannerModel.getBannerData() == null || bannerModel.getBannerData().size() <= 0) {
                        return null;
                    }
                    Banner banner = bannerModel.getBannerData().get(0);
                    if (banner == null || banner.getVideo() == null) {
                        return null;
                    }
                    VideoFeedItem video = banner.getVideo();
                    if (!(hashMap == null || video == null)) {
                        hashMap.put("item_id", video.getItemId());
                    }
                    return getVideoModelFromItem(video, z, hashMap);
                }
                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * Builds the playable VideoModel for a feed item and repairs its fields from the item; only a
     * null item gives null. Status codes: -1 means nothing was repaired, 0 means the item's size
     * replaced a bad model size, and 1 means no model existed so one was built from the item. Code
     * 2 means the cover image size was used, and 3 means the size fell back to 540x540. Any code
     * other than -1 is reported through monitorInvalidSize when z is true.
     */
    public static VideoModel getVideoModelFromItem(VideoFeedItem videoFeedItem, boolean z, Map<String, Object> map) {
        int i;
        int i2;
        VideoModel videoModel;
        int i3 = 0;
        Object[] objArr = {videoFeedItem, new Byte(z ? (byte) 1 : 0), map};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, null, quickRedirect, true, 36396);
        if (proxyResult.isSupported) {
            return (VideoModel) proxyResult.result;
        } else if (videoFeedItem == null) {
            return null;
        } else {
            VideoModel videoHigh = videoFeedItem.getVideoHigh();
            VideoModel videoMid = videoFeedItem.getVideoMid();
            VideoModel videoModel3 = videoHigh;
            // The mid model replaces the high one only when the is_low_resolution video setting is
            // on, a mid model exists and VideoPlayerManager has a current player; otherwise the
            // high model is kept, even if it is null.
            if (SettingService.getInstance().getValue("is_low_resolution", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS).booleanValue() && videoMid != null && VideoPlayerManager.getCurrent() != null) {
                videoModel3 = videoMid;
            }
            // May return the item's fallback instead, and may change a codec type 2 model's URL
            // list and codec type.
            VideoModel pickPlayableModel = pickPlayableModel(videoModel3, videoFeedItem.getVideoFallback());
            String str = "";
            // No model was found, so a new one is built from the item's own id, size, cover and
            // duration. Code 1 stands unless the size repair below replaces it.
            if (pickPlayableModel == null) {
                str = "video high mid low is null";
                VideoModel videoModel4 = new VideoModel();
                videoModel4.setUri(videoFeedItem.getVideoId());
                videoModel4.setWidth(videoFeedItem.getVideoWidth());
                videoModel4.setHeight(videoFeedItem.getVideoHeight());
                videoModel4.setCoverImage(videoFeedItem.getCoverImage());
                videoModel4.setDuration(videoFeedItem.getDuration());
                videoModel = videoModel4;
                i2 = 1;
            } else {
                videoModel = pickPlayableModel;
                i2 = -1;
            }
            // Each missing field is taken from the item: an empty URI, a null cover, and a
            // duration of zero or less.
            if (TextUtils.isEmpty(videoModel.getUri())) {
                videoModel.setUri(videoFeedItem.getVideoId());
            }
            if (videoModel.getCoverImage() == null) {
                videoModel.setCoverImage(videoFeedItem.getCoverImage());
            }
            if (videoModel.getDuration() <= 0.0d) {
                videoModel.setDuration(videoFeedItem.getDuration());
            }
            // Size repair, in order: the item's size when both sides are positive (code 0), else
            // the cover's size (code 2), else 540x540 (code 3). Example: model 0x0, item 0x0 and
            // cover 720x1280 give a 720x1280 model and code 2.
            if (videoModel.getWidth() <= 0 || videoModel.getHeight() <= 0) {
                int videoWidth = videoFeedItem.getVideoWidth();
                int videoHeight = videoFeedItem.getVideoHeight();
                if (videoWidth > 0 && videoHeight > 0) {
                    // The item's positive size is used as it is; i3 stays 0, so this repair is
                    // reported with code 0.
                    str = "video high mid low width/height error";
                } else {
                    ImageModel coverImage = videoModel.getCoverImage();
                    if (coverImage != null) {
                        videoWidth = coverImage.getWidth();
                        videoHeight = coverImage.getHeight();
                    }
                    if (coverImage == null || videoWidth <= 0 || videoHeight <= 0) {
                        str = "video cover error";
                        i3 = 3;
                    } else {
                        str = "feedVideoItem width/height error";
                        i3 = 2;
                    }
                    // A missing cover, or a cover with a zero or negative side, ends at the
                    // 540x540 square.
                    if (videoWidth <= 0 || videoHeight <= 0) {
                        videoWidth = 540;
                        videoHeight = 540;
                    }
                }
                videoModel.setWidth(videoWidth);
                videoModel.setHeight(videoHeight);
                i = i3;
            } else {
                i = i2;
            }
            // Reports only when monitoring was requested; the URI reported is the one left after
            // the repairs above.
            if (i != -1 && z) {
                monitorInvalidSize(i, str, videoModel.getUri(), map);
            }
            return videoModel;
        }
    }

    /**
     * Builds a new VideoModel from player info. Its cover image is made from the single cover URL,
     * and the info's video model JSON is stored as the string that getBitrate reads. Null info
     * gives null.
     */
    public static VideoModel getVideoModelFromItem(PlayerInfo playerInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playerInfo}, null, quickRedirect, true, 36390);
        if (proxyResult.isSupported) {
            return (VideoModel) proxyResult.result;
        } else if (playerInfo == null) {
            return null;
        } else {
            VideoModel videoModel = new VideoModel();
            videoModel.setUri(playerInfo.getUri());
            videoModel.setWidth(playerInfo.getWidth());
            videoModel.setHeight(playerInfo.getHeight());
            List<String> arrayList = new ArrayList<>();
            arrayList.add(playerInfo.getCoverUrl());
            videoModel.setCoverImage(new ImageModel(arrayList));
            videoModel.setDuration(playerInfo.getDuration());
            videoModel.setFeedVideoModel(playerInfo.getVideoModelJson().toString());
            return videoModel;
        }
    }

    // Uses the fallback when there is no model or a codec type 2 model can't be played;
    // a codec type 2 model that remains loses its URLs and is downgraded to codec type 1.
    private static VideoModel pickPlayableModel(VideoModel videoModel, VideoModel videoModel2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoModel, videoModel2}, null, quickRedirect, true, 36367);
        if (proxyResult.isSupported) {
            return (VideoModel) proxyResult.result;
        }
        // A codec type 2 model is replaced by the fallback only when the preferred codec is off
        // and a fallback exists; a null model always takes the fallback, which may itself be null.
        if (videoModel == null || (videoModel.getCodecType() == 2 && !isPreferredCodecEnabled() && videoModel2 != null)) {
            videoModel = videoModel2;
        }
        // Tested again after the swap so it also covers a codec type 2 model kept for lack of a
        // fallback, and a fallback that is itself codec type 2.
        if (videoModel != null && videoModel.getCodecType() == 2 && !isPreferredCodecEnabled()) {
            videoModel.setUrlList(new ArrayList<>());
            videoModel.setCodecType(1);
        }
        return videoModel;
    }

    /**
     * True only when VideoConfig enables the codec and its configured codec type is 2.
     */
    private static boolean isPreferredCodecEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 36370);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return VideoConfig.getInstance().isCodecEnabled() && VideoConfig.getInstance().getCodecType() == 2;
    }

    /**
     * A null model gives 2; otherwise the model's definition code goes through mapDefinitionCode,
     * where code 4 and unknown codes also give 2.
     */
    public static int getDefinitionLevel(VideoModel videoModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoModel}, null, quickRedirect, true, 36392);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (videoModel != null) {
            return mapDefinitionCode(videoModel.getDefinition());
        }
        return 2;
    }

    /**
     * Reads video_list.video_1.bitrate from the model's stored JSON string. A missing string, or a
     * missing video_list or video_1 object, gives 0, and optInt gives 0 for a missing or
     * non-numeric bitrate. A parse error or a null model is caught and also gives 0.
     */
    public static int getBitrate(VideoModel videoModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoModel}, null, quickRedirect, true, 36394);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        try {
            if (videoModel.getFeedVideoModel() != null) {
                JSONObject jSONObject = new JSONObject(videoModel.getFeedVideoModel());
                if (jSONObject.optJSONObject("video_list") == null || jSONObject.optJSONObject("video_list").optJSONObject("video_1") == null) {
                    return 0;
                }
                return jSONObject.optJSONObject("video_list").optJSONObject("video_1").optInt("bitrate");
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Logs the repair, then puts code, vid and msg into the extras map, creating one when it is
     * null. It reports the map under super_feed_video_size with the code as its status. A map
     * passed in keeps these three keys afterwards.
     */
    private static void monitorInvalidSize(int i, String str, String str2, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, str2, map}, null, quickRedirect, true, 36380).isSupported) {
            return;
        }
        Logger.e("VideoData", "monitorVideoInvalidDate  vid = " + str2 + " code = " + i + " msg = " + str + " extra = " + (map != null ? map.toString() : ""));
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("code", Integer.valueOf(i));
        map.put("vid", str2);
        map.put("msg", str);
        MonitorHelper.monitorStatusRateExtra("super_feed_video_size", i, map);
    }

    /**
     * Same conversion with monitoring off and no extras map.
     */
    public static VideoModel getVideoModelFromComment(Comment comment) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{comment}, null, quickRedirect, true, 36378);
        return proxyResult.isSupported ? (VideoModel) proxyResult.result : getVideoModelFromComment(comment, false, null);
    }

    /**
     * Chooses the comment's video info or its fallback through pickPlayableModel. Unlike the item
     * path, nothing is built when both are missing: the result is null with code 1, reported with
     * an empty vid. A model without a positive size takes the cover's size (code 2) or 540x540
     * (code 3) and is reported with the model's URI. A model with a valid size keeps code -1 and
     * is not reported. The URI, cover and duration are never filled in here.
     */
    public static VideoModel getVideoModelFromComment(Comment comment, boolean z, Map<String, Object> map) {
        String str;
        int i;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{comment, new Byte(z ? (byte) 1 : 0), map}, null, quickRedirect, true, 36384);
        if (proxyResult.isSupported) {
            return (VideoModel) proxyResult.result;
        } else if (comment == null) {
            return null;
        } else {
            VideoModel videoModel2 = comment.getVideoInfo();
            VideoModel videoModel3 = comment.getVideoFallback();
            VideoModel videoModel = pickPlayableModel(videoModel2, videoModel3);
            String str2 = "";
            if (videoModel == null) {
                str = "comment videoModel is null";
                i = 1;
            } else {
                str = str2;
                i = -1;
            }
            // Runs only for a non-null model with a side of zero or less. For example, a 0x400
            // cover fails the size check, so the model gets code 3 and 540x540.
            if (!(videoModel == null || (videoModel.getWidth() > 0 && videoModel.getHeight() > 0))) {
                String uri = videoModel.getUri();
                ImageModel coverImage = videoModel.getCoverImage();
                int i4 = 0;
                int i5 = 0;
                if (coverImage != null) {
                    i5 = coverImage.getWidth();
                    i4 = coverImage.getHeight();
                }
                if (coverImage == null || i5 <= 0 || i4 <= 0) {
                    str = "comment video cover error";
                    str2 = uri;
                    i = 3;
                } else {
                    // code 2 means the cover size was used, as in the item path
                    str = "comment video width/height error";
                    str2 = uri;
                    i = 2;
                }
                if (i5 <= 0 || i4 <= 0) {
                    i5 = 540;
                    i4 = 540;
                }
                videoModel.setWidth(i5);
                videoModel.setHeight(i4);
            }
            if (i != -1 && z) {
                monitorInvalidSize(i, str, str2, map);
            }
            return videoModel;
        }
    }

    /**
     * Applies the bold number typeface from the app assets to the view's paint, plus a shadow
     * whose offsets, radius and color come from resources; a null view is ignored.
     */
    public static void applyTimeTextStyle(TextView textView) {
        if (!PatchProxy.proxy(new Object[]{textView}, null, quickRedirect, true, 36383).isSupported) {
            if (textView != null) {
                Typeface numTextBoldTypeFace = CustomTypeface.getNumTextBoldTypeFace(textView.getContext().getAssets());
                textView.getPaint().setTypeface(numTextBoldTypeFace);
                textView.setShadowLayer(textView.getContext().getResources().getDimension(R.dimen.video_time_shadow_dx), textView.getContext().getResources().getDimension(R.dimen.video_time_shadow_dy), textView.getContext().getResources().getDimension(R.dimen.video_time_shadow_radius), textView.getContext().getResources().getColor(R.color.alpha_50_c14));
            }
        }
    }

    /**
     * Builds a display label from the quality name, a space and the definition in upper case,
     * treating null or empty input as 360p. Example: 720p gives the 720p quality name followed by
     * " 720P". An unknown definition gets an empty quality name, so its label starts with a space.
     */
    public static String getDefinitionLabel(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, 36365);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(str)) {
            str = "360p";
        }
        return getQualityLabel(str) + " " + str.toUpperCase();
    }

    /**
     * Matches exact lowercase strings only, so "720P" or "1080" give an empty string. Several
     * definitions share a name: 240p with 360p, 480p with 540p, and 1080p with 2k and 4k, while
     * 720p has its own.
     */
    public static String getQualityLabel(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, 36373);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if ("240p".equals(str)) {
            return "标清";
        }
        if ("360p".equals(str)) {
            return "标清";
        }
        if ("480p".equals(str)) {
            return "高清";
        }
        if ("540p".equals(str)) {
            return "高清";
        }
        if ("720p".equals(str)) {
            return "超清";
        }
        if ("1080p".equals(str)) {
            return "蓝光";
        }
        if ("2k".equals(str)) {
            return "蓝光";
        }
        if ("4k".equals(str)) {
            return "蓝光";
        }
        return "";
    }

    /**
     * Index for a definition string, matching exact lowercase strings, with -1 for unknown input.
     * Indices 0 to 4 cover 360p, 480p, 720p, 1080p and 4k, while 240p, 540p and 2k take 5, 6 and
     * 7, so the index does not rise with resolution.
     */
    public static int getDefinitionIndex(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, 36381);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else if ("240p".equals(str)) {
            return 5;
        } else {
            if ("360p".equals(str)) {
                return 0;
            }
            if ("480p".equals(str)) {
                return 1;
            }
            if ("540p".equals(str)) {
                return 6;
            }
            if ("720p".equals(str)) {
                return 2;
            }
            if ("1080p".equals(str)) {
                return 3;
            }
            if ("2k".equals(str)) {
                return 7;
            }
            if ("4k".equals(str)) {
                return 4;
            }
            return -1;
        }
    }

    /** The definition a DASH video starts at (same as getPreferredDefinition). */
    public static int getDashResolution(Context context) {
        return getPreferredDefinition(context);
    }

    /** The definition a video plays at (same as getDefinitionLevel). */
    public static int getResolution(VideoModel videoModel) {
        return getDefinitionLevel(videoModel);
    }

    /** Whether the video can play inline by itself: it has usable dimensions. */
    public static boolean canAutoPlay(VideoModel videoModel) {
        return hasValidDimensions(videoModel);
    }

    /**
     * A null context gives 2. Otherwise the configured default definition from VideoConfig is
     * returned, except that -1 yields 2.
     */
    public static int getPreferredDefinition(Context context) {
        int i = 2;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 36393);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else if (context == null) {
            return 2;
        } else {
            int s = VideoConfig.getInstance().getDefaultDefinition();
            if (s == -1) {
                if (BaseNetworkUtils.isMobile(context)) {
                    i = 2;
                }
            } else {
                i = s;
            }
            return i;
        }
    }

    /**
     * Whole mebibytes, truncated by integer division by 1048576 (2^20): 1572864 bytes gives "1M",
     * and anything under 1048576 gives "0M".
     */
    public static String formatSizeMb(long j) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(j)}, null, quickRedirect, true, 36368);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return (j / 1048576) + "M";
    }

    /**
     * Gibibytes to one decimal, dividing by 2^30 as a float: 1610612736 bytes gives "1.5G".
     * Locale.CHINA keeps the decimal separator a period whatever the device locale.
     */
    public static String formatSizeGb(long j) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(j)}, null, quickRedirect, true, 36385);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return String.format(Locale.CHINA, "%.1f", new Object[]{Float.valueOf(((float) j) / 1.0737418E9f)}) + "G";
    }

    /**
     * Height of a 16:9 area as wide as the real screen: a screen 1080 pixels wide gives
     * 1080/1.7777778, truncated to 607.
     */
    public static int getHeightFor16By9(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 36376);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return (int) (((float) DeviceInfoUtil.INSTANCE.getRealScreenWidth(context)) / 1.7777778f);
    }

    /**
     * The shorter side of the real screen, so the result is the same in portrait and landscape.
     */
    public static int getMinScreenSide(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 36388);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int realScreenWidth = DeviceInfoUtil.INSTANCE.getRealScreenWidth(context);
        int realScreenHeight = DeviceInfoUtil.INSTANCE.getRealScreenHeight(context);
        return realScreenWidth < realScreenHeight ? realScreenWidth : realScreenHeight;
    }

    /**
     * The longer side of the real screen, so the result is the same in portrait and landscape.
     */
    public static int getMaxScreenSide(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 36387);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int realScreenWidth = DeviceInfoUtil.INSTANCE.getRealScreenWidth(context);
        int realScreenHeight = DeviceInfoUtil.INSTANCE.getRealScreenHeight(context);
        return realScreenWidth > realScreenHeight ? realScreenWidth : realScreenHeight;
    }

    /**
     * Screen rectangle of an attached view, or null when the view is null or detached. The size is
     * scaled by scaleX and scaleY from the on-screen top-left point: a 200x100 view at (0, 100)
     * with scale 0.5 gives (0, 100, 100, 150).
     */
    public static Rect getLocationRectOnScreen(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, quickRedirect, true, 36374);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        } else if (view == null || !ViewCompat.isAttachedToWindow(view)) {
            return null;
        } else {
            int[] iArr = new int[2];
            view.getLocationOnScreen(iArr);
            int i = iArr[0];
            int i2 = iArr[1];
            return new Rect(i, i2, (int) (i + view.getWidth() * view.getScaleX()), (int) (i2 + view.getHeight() * view.getScaleY()));
        }
    }

    /**
     * Visible part of an attached view in global screen coordinates, or null for a null or
     * detached view.
     */
    public static Rect getVisibleRect(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, quickRedirect, true, 36366);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        } else if (view == null || !ViewCompat.isAttachedToWindow(view)) {
            return null;
        } else {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            return rect;
        }
    }

    // Maps a model's definition code to the index used by getDefinitionIndex; unknown codes give 2.
    public static int mapDefinitionCode(int i) {
        // Codes 1 to 5 give 0, 1, 6, 2 and 3, which are the getDefinitionIndex values of 360p,
        // 480p, 540p, 720p and 1080p.
        if (i != 1) {
            return i != 2 ? i != 3 ? (i == 4 || i != 5) ? 2 : 3 : 6 : 1;
        }
        return 0;
    }
}
