/*
 * Turns feed, comment, share, video-player and banner interactions into named analytics events,
 * each built with AppLogEvent.Builder, filled with fixed category strings plus the cell's request
 * id, item id and type, and then posted. Most methods finish through postWithExtras, which merges
 * the map from the FeedInfoListener given to the constructor and posts only when that listener
 * exists; a smaller group calls postEvent directly and so posts even without it. The same listener
 * map feeds getPage and getChannel and the page-level events, which read enter_from, source,
 * search and channel keys from it. Some events also consult services looked up through
 * ServiceManager (feed-cell bookkeeping, emoji detection, the integral coin task, the video
 * preload cache) and the video model carried by the cell.
 */
package com.evsaria.superb.feedui.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.business_utils.applog.AppLogEvent;
import com.evsaria.android.business_utils.userperceptible.UserSceneReporter;
import com.evsaria.android.constants.BusinessUserScene;
import com.evsaria.android.i_integral.IIntegralService;
import com.evsaria.android.i_integral.IntegralFeatureGate;
import com.evsaria.android.i_video.VideoFeedCallback;
import com.evsaria.android.i_preload.IVideoPreloadService;
import com.evsaria.android.mi.feed.repo.IFeedCellService;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.FeedCardCell;
import com.evsaria.android.mi.feed.repo.bean.cell.ItemPromotionInfo;
import com.evsaria.android.mi.feed.repo.bean.cell.Story;
import com.evsaria.android.mi.feed.repo.bean.comment.Comment;
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell;
import com.evsaria.android.mi.feed.repo.bean.metadata.GameCardInfo;
import com.evsaria.android.mi.feed.repo.utils.DiggEventNames;
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.superb.i_emoji.IEmojiService;
import com.evsaria.android.uikit.base.IPageVisibilityListener;
import com.evsaria.android.utils.ViewHelper;
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController;
import com.evsaria.superb.i_feedui_common.model.FeedListRequest;
import com.evsaria.superb.i_feedui_common.interfaces.FeedInfoListener;
import com.evsaria.superb.video.VideoDataUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts both as the IFeedLogController for the feed list and as a video feed callback, so list
 * events and player events (the onCell methods) share one provider and one posting path.
 */
public class FeedLogReporter extends VideoFeedCallback.EmptyVideoFeedCallback implements IFeedLogController {
    private static final String emptyString = "";
    /**
     * Read once from FeedSettings when the class is initialised, so a later change of that setting
     * does not reach this constant.
     */
    private static final int cachedConfigValue = FeedSettings.INSTANCE.getFeedCommentLimitCount();
    /**
     * Source of the shared extras and of the page and channel values; when it is null,
     * getBasicLogInfoMap returns an empty map and postWithExtras posts nothing.
     */
    private final FeedInfoListener extraLogProvider;

    /**
     * The provider may be null; nothing is checked here, and each use handles the null case
     * itself.
     */
    public FeedLogReporter(FeedInfoListener provider) {
        this.extraLogProvider = provider;
    }

    /**
     * Common exit for most events: it attaches the provider's map through setExtras and then
     * posts. If the provider or the builder is null the event is dropped without any signal, so
     * methods that must post regardless of the provider call postEvent themselves instead of
     * coming here.
     */
    private void postWithExtras(AppLogEvent.Builder event) {
        if (this.extraLogProvider != null && event != null) {
            event.setExtras(this.extraLogProvider.getExtraLogInfo());
            event.postEvent();
        }

    }

    @Override
    public Map<String, Object> getBasicLogInfoMap() {
        // Falls back to the immutable empty map from Collections when there is no provider, so
        // callers can call get on the result without a null check; with a provider, its map is
        // returned as the provider hands it out.
        return this.extraLogProvider == null ? Collections.<String, Object>emptyMap() : this.extraLogProvider.getExtraLogInfo();
    }

    @Override
    public String getPage() {
        // A missing key, or no provider at all, yields an empty string; any other value is
        // rendered with toString, so a non-string value such as a number still comes back as text.
        Object page = getBasicLogInfoMap().get("event_page");
        if (page == null) {
            return "";
        } else {
            return page.toString();
        }
    }

    @Override
    public String getChannel() {
        // Same lookup as getPage for the channel key: absent key or no provider gives an empty
        // string, otherwise the value's toString.
        Object channel = getBasicLogInfoMap().get("channel");
        if (channel == null) {
            return "";
        } else {
            return channel.toString();
        }
    }

    @Override
    public void onFeedListVisibilityChange(RecyclerView recyclerView, boolean becomeVisible) {
        // Only holders currently on screen are told about the change; holders scrolled out of view
        // receive nothing from this call.
        List<RecyclerView.ViewHolder> visibleViewHolderList = ViewHelper.findVisibleItem(recyclerView);
        if (visibleViewHolderList.isEmpty()) {
            return;
        }
        for (RecyclerView.ViewHolder holder : visibleViewHolderList) {
            // Holders that don't implement IPageVisibilityListener are skipped, so only cell views
            // that opt in react to the list appearing or disappearing.
            if (holder instanceof IPageVisibilityListener) {
                ((IPageVisibilityListener) holder).onPageVisibilityChanged(becomeVisible);
            }
        }

    }

    @Override
    public void logCellDuration(@NonNull AbsFeedCell cell, long showTime, float maxPercent) {
        String keyCellStayTime = "duration";
        // Cells of type 14 never produce a show event; the click and first-show loggers apply the
        // same exclusion.
        if (cell.getCellType() == 14) {
            return;
        }
        // Validity depends only on a non-negative show time; a negative duration is still posted
        // but flagged invalid rather than dropped.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("cell_show").setBelong("cell_view")
                .setType("show")
                .setExtra("request_id", cell.getRequestId())
                .setExtra("item_id", String.valueOf(cell.getCellId()))
                .setExtra("cell_type", cell.getCellType())
                .setExtra(keyCellStayTime, showTime)
                .setDataValid(showTime >= 0);
        // Card cells replace the generic cell_type set above with a card-specific value and add
        // category, tag, short-play id and grid position.
        if (cell instanceof FeedCardCell) {
            FeedCardCell feedCardCell = (FeedCardCell) cell;
            int cardCellType = feedCardCell.getCellType();
            // Only type 3202 is remapped, by show style: style 0 becomes 1 and style 9850 becomes
            // 2, while any other style keeps 3202. For example a 3202 card with style 9850 is
            // logged with cell_type 2, and any non-3202 card keeps its own type.
            if (feedCardCell.getCellType() == 3202) {
                if (feedCardCell.getShowStyle() == 0) {
                    cardCellType = 1;
                } else if (feedCardCell.getShowStyle() == 9850) {
                    cardCellType = 2;
                }
            }
            event.setExtra("cell_type", cardCellType);

            // row and rank are reported one-based from the zero-based card position: a card at row
            // 0, column 2 is logged with row 1 and rank 3.
            event.setExtra("category", feedCardCell.getCategoryName())
                    .setExtra("tag", feedCardCell.getTopTag())
                    .setExtra("skit_id", String.valueOf(feedCardCell.getShortplayId()))
                    .setExtra("row", feedCardCell.getRow() + 1)
                    .setExtra("rank", feedCardCell.getColumn() + 1);
        }
        // The analytics event goes out first; the feed-cell service, when registered, then records
        // the same show time for the cell, and a missing service skips only that record.
        postWithExtras(event);
        IFeedCellService service = ServiceManager.getService(IFeedCellService.class);
        if (service != null) {
            service.recordCellShow(cell, showTime);
        }

    }

    @Override
    public void logCellClick(@NonNull AbsFeedCell cell) {
        // Type 14 cells are excluded here too, matching logCellDuration.
        if (cell.getCellType() == 14) {
            return;
        }
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("cell_click").setBelong("cell_view")
                .setType("show")
                .setExtra("request_id", cell.getRequestId())
                .setExtra("item_id", String.valueOf(cell.getCellId()))
                .setExtra("cell_type", cell.getCellType());

        // Same 3202 remapping by show style as logCellDuration, but a click carries no row or
        // rank.
        if (cell instanceof FeedCardCell) {
            FeedCardCell feedCardCell = (FeedCardCell) cell;
            int cardCellType = feedCardCell.getCellType();
            if (feedCardCell.getCellType() == 3202) {
                if (feedCardCell.getShowStyle() == 0) {
                    cardCellType = 1;
                } else if (feedCardCell.getShowStyle() == 9850) {
                    cardCellType = 2;
                }

            }
            event.setExtra("cell_type", cardCellType);
            event.setExtra("category", feedCardCell.getCategoryName())
                    .setExtra("tag", feedCardCell.getTopTag())
                    .setExtra("skit_id", String.valueOf(feedCardCell.getShortplayId()));
        }

        postWithExtras(event);
    }

    @Override
    public void sendRecommendEvent(@NonNull String eventName, FeedCardCell cell, int endTime, float maxPercent) {
        String keyDuration = "duration";

        // The event name is supplied by the caller; the card's request, channel, short-play,
        // episode, provider and rank ids are attached exactly as the cell reports them.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(eventName)
                .setExtra("request_id", cell.getRequestId())
                .setExtra("channel_id", cell.getChannelId())
                .setExtra("shortplay_id", cell.getShortplayId())
                .setExtra("spisode_id", cell.getEpisodeId())
                .setExtra("provider_id", cell.getProviderId())
                .setExtra("rank_id", cell.getRankId());

        // A zero or negative end time leaves duration out instead of logging zero.
        if (endTime > 0) {
            event.setExtra(keyDuration, endTime);
        }
        // maxPercent is attached only when it is positive.
        if (maxPercent > 0) {
            event.setExtra("", maxPercent);
        }
        postWithExtras(event);
    }

    @Override
    public void logCellIdleDuration(@NonNull AbsFeedCell cell, long showTime, float maxPercent, String realShowReason, @NonNull String showReason) {
        String keyCellStayTime = "duration";

        // Type 14 cells get no first-show event, as in the other cell show and click loggers.
        if (cell.getCellType() == 14) {
            return;
        }
        // The module carries the caller's showReason. The viewed fraction is scaled to a whole
        // percent with Math.round, so 0.456 is logged as 46, and the event counts as valid only
        // when that fraction is positive, the cell id is positive and the show time is
        // non-negative.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("cell_first_show").setBelong("cell_view")
                .setType("show")
                .setModule(showReason)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", cell.getRequestId())
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setExtra(keyCellStayTime, showTime)
                .setExtra("", Math.round(maxPercent * 100))
                .setDataValid(maxPercent > 0 && cell.getCellId() > 0 && showTime >= 0);
        // block_title is attached only for a non-empty realShowReason; TextUtils.isEmpty treats
        // null and an empty string alike.
        if (!TextUtils.isEmpty(realShowReason)) {
            event.setExtra("block_title", realShowReason);
        }

        postWithExtras(event);
    }

    @Override
    public void logFollowRecommendCellShow(AbsFeedCell cell, String contentType, int position, String type) {
        // Unlike the other cell events this one sets no belong, type or validity flag; index is
        // the position the caller passes.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("cell_content_show")
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setExtra("request_id", cell.getRequestId())
                .setExtra("index", position)
                .setExtra("content_type", contentType);

        postWithExtras(event);

    }

    @Override
    public void logTextExpand(String requestId, long cellId, int cellType) {
        // Valid only for a positive cell id; an invalid event is still posted with the flag set.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("text_play").setBelong("cell_view")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setDataValid(cellId > 0);

        postWithExtras(event);
    }

    @Override
    public void logDigg(String requestId, long cellId, int cellType, boolean isDigg, String iconType, AbsFeedCell cell) {
        // Delegates with an empty click type, which the full overload treats as absent and
        // therefore omits click_type.
        logDigg(requestId, cellId, cellType, isDigg, iconType, "", cell);
    }

    @Override
    public void logDigg(String requestId, long cellId, int cellType, boolean isDigg, String iconType, String clickType, AbsFeedCell cell) {
        // The event name comes from DiggEventNames for this cell type and direction, so both a
        // digg and its undo go through this one method.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(DiggEventNames.INSTANCE.getDiggEventName(cellType, isDigg))
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("digg_icon_type", iconType)
                .setExtra("cell_type", cellType)
                .setDataValid(cellId > 0);
        // click_type is added only when the caller passes a non-empty value.
        if (!TextUtils.isEmpty(clickType)) {
            event.setExtra("click_type", clickType);
        }
        // The meme flag is computed only for a digg, not an undo, on cell types 8 and 9: the emoji
        // service checks the cell's text content and the answer is written as "1" or "0".
        if (isDigg && (cellType == 8 || cellType == 9)) {
            String hasMeme = ServiceManager.getService(IEmojiService.class).hasMeme(FeedCellUtils.getTextContent(cell)) ? "1" : "0";
            event.setExtra("is_meme", hasMeme);
        }
        // When the integral service exists and its coin action reports its entrance as shown,
        // enter_from becomes task_page; this is set after the blank enter_from above, so it is the
        // later value.
        IIntegralService integralService = ServiceManager.getService(IIntegralService.class);
        if (integralService != null) {
            IntegralFeatureGate integralTask = integralService.getCoinAction();
            if (integralTask != null && integralTask.isEntranceShown()) {
                event.setExtra("enter_from", "task_page");
            }
        }
        postWithExtras(event);
    }

    @Override
    public void logDiggContinuously(AbsFeedCell cell, String iconType) {
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(DiggEventNames.INSTANCE.getDiggEventName(cell.getCellType(), true) + "_continuously")
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", cell.getRequestId())
                .setExtra("digg_icon_type", iconType)
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setDataValid(cell.getCellId() > 0);

        postWithExtras(event);

    }

    @Override
    public void logDiss(String requestId, long cellId, int cellType, boolean isDiss, String iconType) {
        // Named diss or diss_cancel by the flag, with the same field layout as a digg.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(isDiss ? "diss" : "diss_cancel")
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("diss_icon_type", iconType)
                .setExtra("cell_type", cellType)
                .setDataValid(cellId > 0);
        // Same task_page tagging as logDigg, but gated on isFeatureEnabled instead of
        // isEntranceShown.
        IIntegralService integralService = ServiceManager.getService(IIntegralService.class);
        if (integralService != null) {
            IntegralFeatureGate integralTask = integralService.getCoinAction();
            if (integralTask != null && integralTask.isFeatureEnabled()) {
                event.setExtra("enter_from", "task_page");
            }
        }
        postWithExtras(event);
    }

    @Override
    public void logCommentDigg(String requestId, long cellId, int cellType, boolean isDigg, long comment_id, String level, boolean isCommentInclude) {
        // Valid only when both the cell id and the comment id are positive and the cell type is
        // not 2.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(isDigg ? "comment_digg" : "comment_digg_cancel")
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("comment_id", comment_id)
                .setExtra("comment_level", level)
                .setDataValid(cellId > 0 && comment_id > 0 && cellType != 2);
        // is_meme comes straight from the caller's flag and is added only when a comment is dugg,
        // not when that is undone.
        if (isDigg) {
            String hasMeme = isCommentInclude ? "1" : "0";
            event.setExtra("is_meme", hasMeme);
        }
        postWithExtras(event);
    }

    @Override
    public void logCommentDiggContinuously(AbsFeedCell cell, Comment comment) {
        // Always named comment_digg_continuously with an empty comment_level; validity uses the
        // same three conditions as logCommentDigg, read from the cell and the comment.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("comment_digg_continuously")
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", cell.getRequestId())
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setExtra("comment_id", comment.getCommentId())
                .setExtra("comment_level", "")
                .setDataValid(cell.getCellId() > 0 && comment.getCommentId() > 0 && cell.getCellType() != 2);
        postWithExtras(event);
    }

    @Override
    public void logDislike(String requestId, long cellId, int cellType, int reason, String categoryName) {
        // Delegates with module "cell"; reason and categoryName arrive in the event as
        // dislike_reason and dislike_by.
        logDislike(requestId, "cell", cellId, cellType, reason, categoryName);
    }

    @Override
    public void logDislike(String requestId, long cellId, int cellType, int dislikeReason, String dislikeBy, String belong, int needToast) {
        // Here belong comes from the caller instead of the fixed cell_interact used by the other
        // overload, and needToast is logged under index.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("dislike")
                .setBelong(belong)
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("dislike_reason", dislikeReason)
                .setExtra("dislike_by", dislikeBy)
                .setExtra("index", needToast)
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logDislike(String requestId, String module, long cellId, int cellType, int dislikeReason, String dislikeBy) {
        // A null module falls back to "cell"; validity needs a positive cell id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("dislike")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module == null ? "cell" : module)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("dislike_reason", dislikeReason)
                .setExtra("dislike_by", dislikeBy)
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logFollowUser(String requestId, long cellId, int cellType, long userId, boolean isFollow, int morePlace, String module, @NonNull String position, @NonNull String autoShow) {
        // Named follow or follow_cancel by the flag and valid only when both the cell id and the
        // user id are positive; morePlace is written as has_follow and autoShow as
        // origin_request_id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(isFollow ? "follow" : "follow_cancel")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("user_id", userId)
                .setExtra("has_follow", morePlace)
                .setExtra("follow_area", position)
                .setExtra("origin_request_id", autoShow)
                .setDataValid(cellId > 0 && userId > 0);
        postWithExtras(event);
    }

    @Override
    public void logFollowTopic(boolean isFollow, long hashTagId, String hashTagName, String isBlueDigg) {
        // Named hashtag_follow or hashtag_follow_cancel by the flag; it carries the hashtag id and
        // name but no validity flag and no cell fields.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(isFollow ? "hashtag_follow" : "hashtag_follow_cancel")
                .setExtra("hashtag_id", hashTagId)
                .setExtra("hashtag_name", hashTagName)
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("");

        postWithExtras(event);
    }

    @Override
    public void logCommentHintShow(String requestId, long cellId, int cellType) {
        // Logged when the comment input prompt is shown; valid only for a positive cell id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("comment_input_show")
                .setBelong("cell_interact")
                .setType("show")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logGifPlay(String requestId, long cellId, int cellType, String gifUri) {
        // Valid only for a positive cell id and a cell type other than 2; the GIF's uri is carried
        // as given.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("gif_play")
                .setBelong("cell_view")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("uri", gifUri)
                .setDataValid(cellId > 0 && cellType != 2);
        postWithExtras(event);
    }

    @Override
    public void logPosterGenerated(AbsFeedCell cell) {
        // item_type comes from FeedCellUtils for this cell; the generic item_id and cell_type set
        // here may be overwritten below for comment cells.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("poster_produce_click").
                setBelong("cell_view").setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("cell_type", cell.getCellType())
                .setExtra("item_type", FeedCellUtils.FeedCellInfo.getItemType(cell))
                .setExtra("item_id", cell.getCellId());
        // Comment cells blank item_id, add the comment id, and log cell_type 12 when the comment
        // is a repost. Any exception from these lookups, such as a missing comment, is caught and
        // ignored, and the event is still posted with whatever extras were set before it.
        try {
            if (cell instanceof CommentFeedCell) {
                event.setExtra("item_id", "");
                event.setExtra("comment_id", ((CommentFeedCell) cell).getComment().getCommentId());
                if (((CommentFeedCell) cell).getComment().getWithRepost()) {
                    event.setExtra("cell_type", 12);

                }
            }
        } catch (Exception e) {

        }
        postWithExtras(event);

    }

    @Override
    public void logStoragePermission() {
        // Both storage-permission events use popup_type share; the click variant below adds the
        // caller's click area.
        postWithExtras(AppLogEvent.Builder.obtain("album_permisson_popup_show").setExtra("popup_type", "share"));
    }

    @Override
    public void logStorageStatus(String clickType) {
        postWithExtras(AppLogEvent.Builder.obtain("album_permisson_popup_click").setExtra("popup_type", "share").setExtra("click_area", clickType));
    }

    @Override
    public void logShareVideoSaved(AbsFeedCell cell) {
        // item_type comes from FeedCellUtils as in logPosterGenerated.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_download_success").
                setBelong("cell_view").setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("item_type", FeedCellUtils.FeedCellInfo.getItemType(cell))
                .setExtra("item_id", cell.getCellId())
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType());
        // For comment cells item_id is blanked after being set, leaving item_type and cell_type to
        // identify the content.
        if (cell instanceof CommentFeedCell) {
            event.setExtra("item_id", "");
        }
        postWithExtras(event);
    }

    @Override
    public void logShare(String requestId, long cellId, int cellType, String description, String title, @NonNull String linkType, String dismissText) {
        // Delegates with module "cell".
        logShare(requestId, "cell", cellId, cellType, description, title, linkType, dismissText);
    }

    @Override
    public void logShare(String requestId, String module, long cellId, int cellType, String description, String title, @NonNull String linkType, String dismissText) {
        // description fills platform and title fills share_type, while share_link_type is fixed at
        // link; a null module falls back to "cell" and validity needs a positive cell id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module == null ? "cell" : module)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("platform", description)
                .setExtra("share_type", title)
                .setExtra("share_link_type", "link")
                .setExtra("", "")
                .setDataValid(cellId > 0);
        // share_path appears only when dismissText is non-empty.
        if (!TextUtils.isEmpty(dismissText)) {
            event.setExtra("share_path", dismissText);
        }
        postWithExtras(event);
    }

    @Override
    public void logShare(String requestId, String module, long cellId, int cellType, String page, String description, String isBlueDigg) {
        // Does not go through postWithExtras: the provider's extras are attached only when the
        // provider exists, and the event posts either way, so this overload logs even without a
        // provider.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module == null ? "cell" : module)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("platform", page)
                .setExtra("", "")
                .setDataValid(cellId > 0);
        if (this.extraLogProvider != null) {
            event.setExtras(this.extraLogProvider.getExtraLogInfo());
        }
        // A non-empty description replaces the page and a non-empty isBlueDigg replaces the blank
        // enter_from; both are applied after the provider's extras are attached.
        if (description != null && !description.isEmpty()) {
            event.setPage(description);
        }

        if (isBlueDigg != null && !isBlueDigg.isEmpty()) {
            event.setEnterFrom(isBlueDigg);
        }
        event.postEvent();
    }

    @Override
    public void logShareCancel(String requestId, String module, long cellId, int cellType, String title, String description, String enterFrom, String clickType) {
        // Same direct-post pattern as the share overload above; a null click type becomes an empty
        // click_area rather than being left out.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_cancel")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module == null ? "cell" : module)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("platform", title)
                .setExtra("", "")
                .setExtra("click_area", clickType == null ? "" : clickType)
                .setDataValid(cellId > 0);
        if (this.extraLogProvider != null) {
            event.setExtras(this.extraLogProvider.getExtraLogInfo());
        }
        // A non-empty description sets the page and a non-empty enterFrom replaces the blank
        // enter_from; null or empty values leave them as they were.
        if (description != null && !description.isEmpty()) {
            event.setPage(description);
        }
        if (enterFrom != null && !enterFrom.isEmpty()) {
            event.setEnterFrom(enterFrom);
        }
        event.postEvent();
    }

    @Override
    public void logSharePopupShow(String requestId, long cellId, int cellType, String description, String title) {
        // The three share-popup events share one field layout and differ only in name and type:
        // show for the popup appearing, click for cancel and confirm.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_popup_show")
                .setBelong("cell_interact")
                .setType("show")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("platform", description)
                .setExtra("share_type", title)
                .setExtra("share_link_type", "link")
                .setExtra("", "")
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logSharePopupCancel(String requestId, long cellId, int cellType, String description, String title) {
        // Cancel of the share popup; fields match the popup show event, with type click.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_popup_cancel")
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("platform", description)
                .setExtra("share_type", title)
                .setExtra("share_link_type", "link")
                .setExtra("", "")
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logSharePopupConfirmClick(String requestId, long cellId, int cellType, String description, String title) {
        // Confirm of the share popup; fields match the popup show event, with type click.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_popup_click")
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("platform", description)
                .setExtra("share_type", title)
                .setExtra("share_link_type", "link")
                .setExtra("", "")
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logInstantShareShow(String requestId, long cellId, int cellType, String description) {
        // Shows of the instant share icon carry the platform but no share_type or share_link_type.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_icon_show")
                .setBelong("cell_interact")
                .setType("show")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("platform", description)
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logQuery(FeedListRequest reason, @NonNull String module, String source) {
        // A null or empty source becomes an empty string, and the resulting string becomes the
        // event name further down.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        // refreshType is 0 for a load-more and 1 for a refresh; a null request is treated as a
        // refresh.
        int refreshType;
        if (reason == null) {
            refreshType = 1;
        } else {
            if (reason.isLoadMore()) {
                refreshType = 0;
            } else if (reason.isRefresh()) {
                refreshType = 1;
            } else {
                // A request that is neither load-more nor refresh posts nothing.
                return;
            }
        }
        if (refreshType == 0) {
            source += "";
        } else {
            source += "";
        }
        // The event is named by the source string built above, with module from the caller.
        AppLogEvent.Builder eventBuilder = AppLogEvent.Builder.obtain(source)
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module)
                .setEnterFrom("")
                .setSource("");

        // refresh_type is attached only for a refresh with a request: refresh type 2 is logged as
        // auto and any other value as not_auto. A load-more, or a null request, carries no
        // refresh_type.
        if (reason != null && refreshType != 0) {
            if (reason.getRefreshType() == 2) {
                eventBuilder.setExtra("refresh_type", "auto");
            } else {
                eventBuilder.setExtra("refresh_type", "not_auto");
            }
        }
        postWithExtras(eventBuilder);

    }

    @Override
    public void logDetailLoadMore() {
        // Posts directly, without provider extras, with the page fixed to cell_detail.
        AppLogEvent.Builder.obtain("loadmore")
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setPage("cell_detail")
                .setEnterFrom("")
                .setSource("")
                .postEvent();
    }

    @Override
    public void logPageShow() {
        // Reads navigation context from the provider map: missing enter_from or source become
        // empty strings, and search_content and search_type appear only when present.
        // postWithExtras then attaches the whole map too, and without a provider the map is empty
        // and nothing is posted.
        Map<String, Object> map = getBasicLogInfoMap();
        Object enterFrom = map.get("enter_from");
        Object source = map.get("source");
        Object searchContent = map.get("search_content");
        Object searchType = map.get("search_type");
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("page_show")
                .setBelong("cell_interact")
                .setType("show")
                .setModule("cell")
                .setEnterFrom(enterFrom == null ? "" : enterFrom.toString())
                .setSource(source == null ? "" : source.toString());
        if (searchContent != null) {
            event.setExtra("search_content", searchContent.toString());
        }
        if (searchType != null) {
            event.setExtra("search_type", searchType.toString());
        }
        postWithExtras(event);
    }

    @Override
    public void logPageDuration(long duration) {
        // Same context lookup as logPageShow; the event sets no module and is valid only for a
        // non-negative duration.
        Map<String, Object> map = getBasicLogInfoMap();
        Object enterFrom = map.get("enter_from");
        Object source = map.get("source");
        Object searchContent = map.get("search_content");
        Object searchType = map.get("search_type");
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("page_duration")
                .setBelong("cell_interact")
                .setType("show")
                .setEnterFrom(enterFrom == null ? "" : enterFrom.toString())
                .setSource(source == null ? "" : source.toString())
                .setExtra("duration", duration)
                .setDataValid(duration >= 0);
        if (searchContent != null) {
            event.setExtra("search_content", searchContent.toString());
        }
        if (searchType != null) {
            event.setExtra("search_type", searchType.toString());
        }
        postWithExtras(event);
    }

    @Override
    public void onCellReport(AbsFeedCell cell, String requestId, String cellId, String itemId, String screenType, String enterType, int source) {
        // requestId is logged as video_id, cellId as item_id, itemId as request_id and source as
        // is_replay. cellId must parse as a decimal long, because Long.valueOf throws
        // NumberFormatException for anything else, null included; validity needs the parsed value
        // to be positive.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_play")
                .setBelong("cell_view")
                .setType("click")
                .setModule("cell")
                .setExtra("video_id", requestId)
                .setExtra("is_replay", source)
                .setExtra("item_id", cellId)
                .setExtra("request_id", itemId)
                .setExtra("screen_type", screenType)
                .setExtra("play_type", enterType)
                .setDataValid(Long.valueOf(cellId) > 0);
        // Video facts come from the cell's video model when there is one: orientation is portrait
        // only when height exceeds width, so a square video counts as landscape, and the duration
        // is truncated to an int.
        VideoModel videoModel = VideoDataUtils.getVideoModelFromCell(cell);
        if (videoModel != null) {
            builder.setExtra("video_type", videoModel.getHeight() > videoModel.getWidth() ? "portrait" : "landscape");
            builder.setExtra("video_duration", (int) videoModel.getDuration());
            try {
                // The feed video model string is parsed as JSON and video_list.video_1.bitrate is
                // read with optInt, which yields 0 for a missing key; bitrate is skipped when
                // either nested object is missing. The cache hit is looked up by requestId. Any
                // exception, such as malformed JSON, is printed, the remaining extras in this
                // block are skipped, and the event still posts.
                if (videoModel.getFeedVideoModel() != null) {
                    JSONObject videoModelJson = new JSONObject(videoModel.getFeedVideoModel());
                    if(videoModelJson.optJSONObject("video_list") != null && videoModelJson.optJSONObject("video_list").optJSONObject("video_1") != null){
                        builder.setExtra("video_bitrate", videoModelJson.optJSONObject("video_list").optJSONObject("video_1").optInt("bitrate"));
                    }
                    int videoCacheHit = (int) ServiceManager.getService(IVideoPreloadService.class).getCacheHit(requestId);
                    builder.setExtra("video_cache_hit",videoCacheHit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a cell, item_id is replaced by the cell's own id and cell_type is added; the
        // validity flag was already computed from the string cellId.
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);

    }

    @Override
    public void onCellFullReport(AbsFeedCell cell, String requestId, String cellId, String itemId, String screenType, String enterType, int startTime, int endTime, boolean speed, int endReason) {
        // startTime is logged as duration and endTime as is_replay; valid when cellId parses to a
        // positive number and startTime is non-negative, with the same parsing rule as
        // onCellReport.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_duration").setBelong("cell_view")
                .setType("other")
                .setModule("cell")
                .setExtra("video_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("request_id", itemId)
                .setExtra("screen_type", screenType)
                .setExtra("play_type", enterType)
                .setExtra("duration", startTime)
                .setExtra("is_replay", endTime)
                .setDataValid(Long.valueOf(cellId) > 0 && startTime >= 0);
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);
    }

    @Override
    public void onCellDetailEvent(AbsFeedCell cell, String requestId, String cellId, String itemId, String screenType, int startTime, int endTime, String operationType, float startProgress, float endProgress) {
        // With a cell, cellId is replaced by its root cell id before the validity check, and later
        // item_id is set again to the cell's own id. For a cell with root id 500 and own id 501,
        // validity is judged on 500 while item_id reports 501.
        if (cell != null) {
            cellId = String.valueOf(FeedCellUtils.FeedCellInfo.getRootCellId(cell));
        }
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_seek").setBelong("cell_view")
                .setType("click")
                .setModule("cell")
                .setExtra("video_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("request_id", itemId)
                .setExtra("screen_type", screenType)
                .setExtra("start_time", startTime)
                .setExtra("end_time", endTime)
                .setExtra("operation_type", operationType)
                .setExtra("start_pct", startProgress)
                .setExtra("", endProgress)
                .setDataValid(Long.valueOf(cellId) > 0);
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);

    }

    @Override
    public void onCellLogEvent(AbsFeedCell cell, String requestId, String cellId, String itemId) {
        // Same root-id substitution as onCellDetailEvent: validity uses the root id, and with a
        // cell item_id ends up as the cell's own id.
        if (cell != null) {
            cellId = String.valueOf(FeedCellUtils.FeedCellInfo.getRootCellId(cell));
        }
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_full_screen").setBelong("cell_view")
                .setType("click")
                .setModule("cell")
                .setExtra("video_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("request_id", itemId)
                .setDataValid(Long.valueOf(cellId) > 0);
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);
    }

    @Override
    public void onCellReportToggle(AbsFeedCell cell, String requestId, String cellId, String itemId, String screenType, String enterType, int source, boolean isDetail) {
        // Logged only from the detail view; a call with isDetail false posts nothing.
        if (!isDetail) {
            return;
        }
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_pause").setBelong("cell_view")
                .setType("click")
                .setModule("cell")
                .setExtra("video_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("request_id", itemId)
                .setExtra("screen_type", screenType)
                .setExtra("play_type", enterType)
                .setExtra("is_replay", source)
                .setDataValid(Long.valueOf(cellId) > 0);
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);

    }

    @Override
    public void onFeedVisibility(boolean visible) {
        // The page is read straight from the provider map, empty when absent; status is 0 when
        // visible and 1 when hidden.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("volume_switch").
                setBelong("cell_interact").
                setPage(getBasicLogInfoMap().get("event_page") != null ? getBasicLogInfoMap().get("event_page").toString() : "").
                setType("click").
                setModule("cell")
                .setExtra("status", visible ? 0 : 1);
        postWithExtras(builder);
    }

    @Override
    public void onCellGestureCancel(AbsFeedCell cell) {
        // Without a cell only the fixed fields and provider extras are posted.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("gesture_operation_cancel").
                setBelong("cell_view").
                setType("click").
                setModule("cell");
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);
    }

    @Override
    public void onCellIndexChanged(AbsFeedCell cell, int percent) {
        // percent is logged as given with no validity flag; the cell fields follow only when a
        // cell is passed.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("brightness_adjust").
                setBelong("cell_view").
                setType("click").
                setModule("cell")
                .setExtra("", percent);
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);
    }

    @Override
    public void onCellStateChanged(AbsFeedCell cell, int percent) {
        // Same layout as the brightness event, for volume.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("volume_adjust")
                .setBelong("cell_view")
                .setType("click")
                .setModule("cell")
                .setExtra("", percent);
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);
    }

    @Override
    public void onCellProgress(AbsFeedCell cell, float currentProgress) {
        // The current progress is logged as given alongside the cell's request id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_play_percent").
                setBelong("cell_view").
                setType("other").
                setModule("cell").
                setExtra("request_id", cell.getRequestId()).
                setExtra("", currentProgress);
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType());
        }
        postWithExtras(builder);
    }

    @Override
    public void onCellClick(AbsFeedCell cell, String clickArea) {
        // The three player-setting events here (sharpness shown, sharpness chosen, speed chosen)
        // post directly, without provider extras. Duration defaults to 0 when the cell has no
        // video model and is written as a string; album_id appears only for a positive album id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("select_sharpness_show");
        builder.setExtra("sharpness_array", clickArea);
        int duration = 0;
        VideoModel videoModel = VideoDataUtils.getVideoModelFromCell(cell);
        if (videoModel != null) {
            duration = (int) videoModel.getDuration();
        }
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("cell_type", cell.getCellType()).setExtra("video_duration", String.valueOf(duration));
        }
        long albumId = FeedCellUtils.FeedCellInfo.getAlbumId(cell);
        if (albumId > 0) {
            builder.setExtra("album_id", String.valueOf(albumId));
        }
        builder.postEvent();
    }

    @Override
    public void onCellAction(AbsFeedCell cell, String value) {
        // Same construction as onCellClick, with the chosen sharpness level in place of the
        // offered list.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("select_sharpness_success");
        builder.setExtra("sharpness_level", value);
        int duration = 0;
        VideoModel videoModel = VideoDataUtils.getVideoModelFromCell(cell);
        if (videoModel != null) {
            duration = (int) videoModel.getDuration();
        }
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("video_duration", String.valueOf(duration)).setExtra("cell_type", cell.getCellType());
        }
        long albumId = FeedCellUtils.FeedCellInfo.getAlbumId(cell);
        if (albumId > 0) {
            builder.setExtra("album_id", String.valueOf(albumId));
        }
        builder.postEvent();
    }

    @Override
    public void onCellFinalAction(AbsFeedCell cell, String value) {
        // Same construction as onCellClick, with the chosen play speed.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("play_speed_click");
        builder.setExtra("play_speed", value);
        int duration = 0;
        VideoModel videoModel = VideoDataUtils.getVideoModelFromCell(cell);
        if (videoModel != null) {
            duration = (int) videoModel.getDuration();
        }
        if (cell != null) {
            builder.setExtra("item_id", cell.getCellId()).setExtra("video_duration", String.valueOf(duration)).setExtra("cell_type", cell.getCellType());
        }
        long albumId = FeedCellUtils.FeedCellInfo.getAlbumId(cell);
        if (albumId > 0) {
            builder.setExtra("album_id", String.valueOf(albumId));
        }
        builder.postEvent();
    }

    @Override
    public void onCellExtraAction(AbsFeedCell cell, String msg) {
        // Replay click with the caller's click area; it goes through postWithExtras unlike the
        // player-setting events above.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_replay_click").
                setBelong("cell_view").
                setType("other").
                setModule("cell").
                setExtra("click_area", msg);
        postWithExtras(builder);
    }

    @Override
    public void logFavorite(@NonNull AbsFeedCell cell, boolean isFavorite) {
        // Only FeedCardCell produces an event, named favorite_click or favorite_cancel by the
        // flag; any other cell posts nothing.
        if (cell instanceof FeedCardCell) {
            FeedCardCell feedCell = (FeedCardCell) cell;
            AppLogEvent.Builder event = AppLogEvent.Builder.obtain(isFavorite ? "favorite_click" : "favorite_cancel")
                    .setExtra("category", feedCell.getCategoryName())
                    .setExtra("skit_id", String.valueOf(feedCell.getShortplayId()))
                    .setExtra("episode", feedCell.getIndex());
            postWithExtras(event);
        }
    }

    @Override
    public void logSave(String requestId, long cellId, int cellType, boolean isMeme, boolean isSave) {
        // Delegates with module "cell".
        logSave(requestId, "cell", cellId, cellType, isMeme, isSave);
    }

    @Override
    public void logSave(String requestId, String module, long cellId, int cellType, boolean isMeme, boolean isSave) {
        // A null module falls back to "cell"; isMeme is boxed to Boolean under is_share, and
        // isSave becomes is_with_god_comment as 1 or 0.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("download")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module == null ? "cell" : module)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("is_share", Boolean.valueOf(isMeme))
                .setExtra("is_with_god_comment", isSave ? 1 : 0)
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logSaveSuccess(String requestId, long cellId, int cellType, boolean isMeme) {
        // Delegates with module "cell".
        logSaveSuccess(requestId, "cell", cellId, cellType, isMeme);
    }

    @Override
    public void logSaveSuccess(String requestId, String module, long cellId, int cellType, boolean isMeme) {
        // Same layout as the download event without is_with_god_comment; valid for a positive cell
        // id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("download_success")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module == null ? "cell" : module)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("is_share", Boolean.valueOf(isMeme))
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logCancelSave(String requestId, long cellId, int cellType, boolean isMeme) {
        // Delegates with module "cell".
        logCancelSave(requestId, "cell", cellId, cellType, isMeme);
    }

    @Override
    public void logCancelSave(String requestId, String module, long cellId, int cellType, boolean isMeme) {
        // Same layout as download_success, named download_cancel.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("download_cancel")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(module == null ? "cell" : module)
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("is_share", Boolean.valueOf(isMeme))
                .setDataValid(cellId > 0);
        postWithExtras(event);
    }

    @Override
    public void logPublishRetry() {
        // Both publish events post directly with the provider's page, or an empty page when there
        // is no provider or no event_page key.
        Map<String, Object> basicLogInfoMap = getBasicLogInfoMap();
        Object eventPage = basicLogInfoMap.get("event_page");
        AppLogEvent.Builder.obtain("publish_upload_retry").setBelong("cell_take").setType("click")
                .setPage(eventPage != null ? eventPage.toString() : "").postEvent();
    }

    @Override
    public void logPublishCancel() {
        Map<String, Object> basicLogInfoMap = getBasicLogInfoMap();
        Object eventPage = basicLogInfoMap.get("event_page");

        AppLogEvent.Builder.obtain("publish_upload_cancel").setBelong("cell_take").setType("click")
                .setPage(eventPage != null ? eventPage.toString() : "").postEvent();
    }

    @Override
    public void logHashTagCLick(long hashTagId, String hashTagName, String clickType) {
        // Carries the hashtag id, content and click type with no validity flag.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("hashtag_click")
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setExtra("click_hashtag_id", hashTagId)
                .setExtra("click_hashtag_content", hashTagName)
                .setExtra("click_type", clickType);
        postWithExtras(event);
    }

    @Override
    public void logGodCommentIdleDuration(String requestId, long cellId, int cellType, long commentId, long replyId, boolean isCommentInclude) {
        // Valid when the cell id is positive and the cell type is not 2; is_meme is "1" or "0"
        // from the caller's flag.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("comment_show")
                .setBelong("cell_interact")
                .setType("show")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("is_meme", isCommentInclude ? "1" : "0")
                .setExtra("comment_level", "")
                .setDataValid(cellId > 0 && cellType != 2);
        // For cell types 1 and 23 the id goes under comment_id; for every other type the same
        // value goes under reply_id.
        if (cellType == 1 || cellType == 23) {
            event.setExtra("comment_id", commentId);
        } else {
            event.setExtra("reply_id", commentId);
        }
        postWithExtras(event);
    }

    @Override
    public void logUserProfileClick(String requestId, long cellId, int cellType, long fromUserId, String metaType, long fromCommentId, @NonNull String enterType, String module) {
        // The module comes from the caller; metaType is logged as click_area and enterType as
        // decoration_type, and validity needs a positive cell id and a type other than 2.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("enter_profile")
                .setBelong("cell_view")
                .setType("click")
                .setModule(module)
                .setExtra("request_id", requestId)
                .setExtra("item_id", cellId)
                .setExtra("cell_type", cellType)
                .setExtra("user_id", fromUserId)
                .setExtra("click_area", metaType)
                .setExtra("decoration_type", enterType)
                .setDataValid(cellId > 0 && cellType != 2);
        // comment_id is attached only for a positive comment id.
        if (fromCommentId > 0) {
            builder.setExtra("comment_id", fromCommentId);
        }
        postWithExtras(builder);
    }

    @Override
    public void logEnterHistoryChannel(String enterType) {
        // The caller's value is logged as the channel entered.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("enter_channel")
                .setBelong("cell_view")
                .setType("show")
                .setModule("top_tab")
                .setExtra("channel", enterType);
        postWithExtras(event);
    }

    @Override
    public void logEnterHistory() {
        // Fixed fields only, under the top_tab module.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("enter_history")
                .setBelong("cell_view")
                .setType("show")
                .setModule("top_tab")
                .setExtra("action_type", "click");
        postWithExtras(event);
    }

    @Override
    public void logNavigationClick(String enterType) {
        // schema_name carries the caller's value and channel is blank.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("navigation_click")
                .setExtra("action_type", "click")
                .setExtra("schema_name", enterType)
                .setExtra("channel", "");
        postWithExtras(event);
    }

    @Override
    public void logCollectionAlbumClicked(long collectionId) {
        // Page is fixed to collection_list.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("collection_cell_click")
                .setExtra("action_type", "click")
                .setPage("collection_list")
                .setExtra("collection_id", collectionId);
        postWithExtras(event);
    }

    @Override
    public void logEnterSubCategory(String enterType) {
        // A null enterType logs action_type click.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("enter_sub_channel")
                .setBelong("cell_view")
                .setType("show")
                .setModule("top_tab")
                .setExtra("action_type", enterType == null ? "click" : enterType);
        postWithExtras(event);
    }

    @Override
    public void logSearchClick() {
        // After posting, a user scene for the search boards is started through UserSceneReporter;
        // logSearchWordClick does the same after its own event.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("search_bar_click")
                .setType("click")
                .setBelong("function")
                .setModule("search");
        postWithExtras(event);
        UserSceneReporter.startSceneWithoutData(BusinessUserScene.Search.Boards);
    }

    @Override
    public void logSearchWordClick(String enterType) {
        // The clicked word goes under search_content.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("search_click")
                .setType("click")
                .setBelong("function")
                .setModule("search")
                .setExtra("search_content", enterType);
        postWithExtras(event);
        UserSceneReporter.startSceneWithoutData(BusinessUserScene.Search.Boards);
    }

    @Override
    public void logButtonBannerClick(String requestId, long itemId, int cellType) {
        // Valid only for a positive item id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("banner_click")
                .setType("click")
                .setBelong("cell_view")
                .setModule("cell")
                .setExtra("request_id", requestId)
                .setExtra("item_id", itemId)
                .setExtra("cell_type", cellType)
                .setDataValid(itemId > 0);
        postWithExtras(event);
    }

    @Override
    public void logCityBannerShow(long bannerId) {
        // City banners carry only the banner id and the event type, with no belong or module.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("banner_show")
                .setType("show")
                .setExtra("banner_id", bannerId);
        postWithExtras(event);
    }

    @Override
    public void logCityBannerClick(long bannerId) {
        // Same minimal layout as the city banner show.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("banner_click")
                .setType("click")
                .setExtra("banner_id", bannerId);
        postWithExtras(event);
    }

    @Override
    public void logBannerShow(long bannerId, @NonNull String title, int index) {
        // banner_order is the caller's index and banner_id the caller's id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("banner_show")
                .setType("show")
                .setBelong("function")
                .setModule("banner")
                .setExtra("", title)
                .setExtra("banner_order", index)
                .setExtra("banner_id", bannerId);
        postWithExtras(builder);
    }

    @Override
    public void logBannerClick(long bannerId, @NonNull String title, int index) {
        // Same layout as logBannerShow, with type click.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("banner_click")
                .setType("click")
                .setBelong("function")
                .setModule("banner")
                .setExtra("", title)
                .setExtra("banner_order", index)
                .setExtra("banner_id", bannerId);
        postWithExtras(builder);
    }

    @Override
    public void logBannerClick(long bannerId, int index) {

        // This overload fixes banner_order at 0, logs index as cell_type and uses bannerId as both
        // banner_id and item_id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("banner_click")
                .setType("click")
                .setBelong("function")
                .setModule("banner")
                .setExtra("", "video")
                .setExtra("banner_order", 0)
                .setExtra("banner_id", bannerId)
                .setExtra("cell_type", index)
                .setExtra("item_id", bannerId);
        postWithExtras(builder);
    }

    @Override
    public void logGodCommentImageOrVideoClick(String type) {
        // Only the media type is carried, plus provider extras.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("comment_media_click")
                .setExtra("media_type", type);
        postWithExtras(builder);
    }

    @Override
    public void logProfileTabClick(boolean isMine) {
        // Posts directly; the page depends on whether the profile is the user's own.
        AppLogEvent.Builder.obtain("enter_channel")
                .setBelong("cell_view")
                .setType("show")
                .setModule("top_tab")
                .setPage(isMine ? "my_profile_detail" : "other_profile_detail")
                .setExtra("channel", "activity")
                .setExtra("action_type", "click")
                .postEvent();
    }

    @Override
    public void logHashTagHeaderClick(String enterType, String platform) {
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("hashtag_header_click")
                .setType("click")
                .setBelong("cell_interact");
        // type and item_id are added only when the caller passes non-null values.
        if (enterType != null) {
            builder.setExtra("type", enterType);
        }
        if (platform != null) {
            builder.setExtra("item_id", platform);
        }
        postWithExtras(builder);
    }

    @Override
    public void logVideoRecreateClick(AbsFeedCell cell, String modalType) {
        // A null cell posts nothing.
        if (cell == null) {
            return;
        }
        // The module is the caller's modalType; the cell supplies request id, item id and type.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_recreate_click")
                .setBelong("cell_take")
                .setType("click")
                .setModule(modalType)
                .setExtra("request_id", cell.getRequestId())
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType());
        postWithExtras(builder);
    }

    @Override
    public void logPopUpsBannerShow() {
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("points_popup_show");
        // Fixed account/show fields only.
        builder.setBelong("account").setType("show");
        postWithExtras(builder);
    }

    @Override
    public void logStoryClick(Story story) {
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("story_click");
        // The story's name and type are read from the story passed in.
        builder.setBelong("cell_interact")
                .setModule("story")
                .setType("click")
                .setExtra("story_name", story.getName())
                .setExtra("story_type", story.getType());
        postWithExtras(builder);
    }

    @Override
    public void logScannerClick() {
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("scanner_click")
                .setType("click")
                .setBelong("function")
                .setPage("feed")
                .setModule("top_tab");
        postWithExtras(builder);
    }

    @Override
    public void logEnterApp(@NonNull String name) {
        // The app name is the only caller-supplied field.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("enter_app")
                .setBelong("game")
                .setPage("feed")
                .setType("click")
                .setModule("story")
                .setExtra("app_name", name);
        postWithExtras(event);
    }

    @Override
    public void logFollowUserProfileClick(@NonNull AbsFeedCell cell, long fromUserId, String metaType, long fromCommentId, int showStyle, String showReason) {
        // showReason is logged as origin_request_id and showStyle as has_follow, while
        // decoration_type comes from FeedCellUtils for the cell; valid only for a positive cell
        // id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("user_enter_profile")
                .setBelong("cell_view")
                .setType("click")
                .setModule("cell")
                .setExtra("request_id", cell.getRequestId())
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setExtra("user_id", fromUserId)
                .setExtra("click_area", metaType)
                .setExtra("origin_request_id", showReason)
                .setExtra("has_follow", showStyle)
                .setExtra("decoration_type", FeedCellUtils.FeedCellInfo.getDecorationType(cell))
                .setDataValid(cell.getCellId() > 0);
        // comment_id is attached only for a positive comment id.
        if (fromCommentId > 0) {
            builder.setExtra("comment_id", fromCommentId);
        }
        postWithExtras(builder);
    }

    @Override
    public void logFavoriteUserProfileClick(long userId) {
        // The user id is written as a string; valid only when it is positive.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("user_enter_profile")
                .setBelong("cell_view")
                .setType("click")
                .setModule("story")
                .setExtra("user_id", String.valueOf(userId))
                .setDataValid(userId > 0);
        postWithExtras(builder);
    }

    @Override
    public void logFollowFavoriteUserShow(String fromUserId, String metaType, boolean isBlueDigg, int type) {
        AppLogEvent.Builder builder;
        // Type 11 logs a visited hashtag with the id as hashtag_id; any other type logs a visited
        // user with author id and name. In the user branch is_update is "1" or "0" from the flag
        // and is_live is "0" unless the type is 6; in the hashtag branch is_update is "0" when the
        // flag is false.
        if (type == 11) {
            builder = AppLogEvent.Builder.obtain("visited_hashtag_show")
                    .setExtra("hashtag_id", fromUserId)
                    .setExtra("is_update", isBlueDigg ? "" : "0");
        } else {
            builder = AppLogEvent.Builder.obtain("visited_user_show")
                    .setExtra("author_id", fromUserId)
                    .setExtra("author_name", metaType)
                    .setExtra("is_update", isBlueDigg ? "1" : "0")
                    .setExtra("is_live", type == 6 ? "" : "0");
        }
        postWithExtras(builder);
    }

    @Override
    public void logLiveEntranceClick(String module) {
        // Posts directly; page and channel come from the provider map and fall back to empty
        // strings.
        Object page = getBasicLogInfoMap().get("event_page");
        Object channel = getBasicLogInfoMap().get("channel");
        AppLogEvent.Builder.obtain("live_entrance_click").setType("click").setBelong("cell_interact")
                .setPage(page == null ? "" : page.toString()).setModule(module)
                .setExtra("channel", channel != null ? channel.toString() : "").postEvent();
    }

    @Override
    public void logVideoRelatedClick(AbsFeedCell cell, long relatedAlbumId, String relatedType) {
        // Page is fixed to feed; the related album id and type come from the caller.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("related_video_click")
                .setBelong("cell_view")
                .setModule("cell")
                .setType("click")
                .setPage("feed")
                .setExtra("item_id", cell.getCellId())
                .setExtra("related_album_id", relatedAlbumId)
                .setExtra("request_id", cell.getRequestId())
                .setExtra("related_type", relatedType);
        postWithExtras(builder);
    }

    @Override
    public void logGameStationClick(AbsFeedCell cell, GameCardInfo gameCardInfo, String popupId, String gameCardDefinition) {
        // popupId is logged as launch_from and gameCardDefinition as video_id; channel comes from
        // getChannel, so it is empty without a provider.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("g_card_click")
                .setExtra("item_type", FeedCellUtils.FeedCellInfo.getItemType(cell))
                .setExtra("item_id", cell.getCellId())
                .setExtra("position", "feed")
                .setExtra("game_id", gameCardInfo.getGameId())
                .setExtra("launch_from", popupId)
                .setExtra("video_id", gameCardDefinition)
                .setExtra("channel", getChannel());
        postWithExtras(builder);
    }

    @Override
    public void logWard(AbsFeedCell cell, long groupId, int eyeStatus) {
        // groupId is logged as item_id and eyeStatus as cell_type; unlike the cancel event, this
        // one also carries the cell's request id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("insert_eye_success")
                .setPage("feed")
                .setType("click")
                .setEnterFrom("")
                .setExtra("item_id", groupId)
                .setExtra("cell_type", eyeStatus)
                .setExtra("request_id", cell.getRequestId())
                .setExtra("insert_eye_type", "click");
        postWithExtras(builder);
    }

    @Override
    public void logCancelWard(AbsFeedCell cell, long groupId, int eyeStatus) {
        // Same mapping as logWard, with module and source set and no request id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("insert_eye_cancel")
                .setPage("feed")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("item_id", groupId)
                .setExtra("cell_type", eyeStatus)
                .setExtra("insert_eye_type", "click");
        postWithExtras(builder);
    }

    @Override
    public void logShowSuccessWardDialog() {
        // Posts directly with fixed system/popup fields.
        AppLogEvent.Builder.obtain("insert_eye_success_show")
                .setBelong("system")
                .setType("show")
                .setModule("popup")
                .postEvent();
    }

    @Override
    public void logRelatedChannelClick(AbsFeedCell cell, String module, String modalType) {
        // Posts directly without provider extras; an empty or null module or modalType becomes an
        // empty item_id or album_id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("related_channel_click")
                .setPage("cell_detail")
                .setExtra("item_id", TextUtils.isEmpty(module) ? "" : module)
                .setExtra("request_id", cell.getRequestId())
                .setExtra("album_id", TextUtils.isEmpty(modalType) ? "" : modalType);
        builder.postEvent();
    }

    @Override
    public void onFeedStart() {
        // Fixed page and type only.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("video_double_click");
        event.setPage("feed")
                .setType("click");
        postWithExtras(event);
    }

    @Override
    public void onCellVisibility(AbsFeedCell cell, boolean hasTextContent) {
        // is_fullscreen is "1" when hasTextContent is true and "0" otherwise; scene is always
        // feed.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("light_click");
        event.setPage("feed")
                .setType("click")
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setExtra("is_fullscreen", hasTextContent ? "1" : "0")
                .setExtra("scene", "feed");
        postWithExtras(event);
    }

    @Override
    public void onCellTimedToggle(AbsFeedCell cell, final long duration, boolean hasTextContent) {
        // duration is written as a string; album_id appears only for a positive album id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("light_show");
        event.setPage("feed")
                .setType("show")
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setExtra("video_duration", String.valueOf(duration))
                .setExtra("is_fullscreen", hasTextContent ? "1" : "0")
                .setExtra("scene", "feed");
        long albumId = FeedCellUtils.FeedCellInfo.getAlbumId(cell);
        if (albumId > 0) {
            event.setExtra("album_id", String.valueOf(albumId));
        }
        postWithExtras(event);
    }

    @Override
    public void onCellTimedStateChanged(AbsFeedCell cell, long duration, boolean hasTextContent) {
        // Scene stays feed unless hasTextContent is true; then it is fullscreen_vertical when the
        // video is taller than wide and fullscreen_across otherwise, including when the cell has
        // no video model.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("long_press_speed");
        String scene = "feed";
        VideoModel videoModel = VideoDataUtils.getVideoModelFromCell(cell);
        boolean isVertical = videoModel != null && videoModel.getHeight() > videoModel.getWidth();
        if (hasTextContent) {
            scene = isVertical ? "fullscreen_vertical" : "fullscreen_across";
        }
        event.setPage("feed")
                .setType("show")
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setExtra("video_duration", String.valueOf(duration))
                .setExtra("scene", scene);
        long albumId = FeedCellUtils.FeedCellInfo.getAlbumId(cell);
        if (albumId > 0) {
            event.setExtra("album_id", String.valueOf(albumId));
        }
        postWithExtras(event);
    }

    @Override
    public void onCellTimedEvent(AbsFeedCell cell, long duration, String playbackRate) {
        // The playback rate goes under speed_level; album_id appears only for a positive album id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("play_speed_show");
        event.setPage("feed")
                .setType("show")
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType())
                .setExtra("video_duration", String.valueOf(duration))
                .setExtra("speed_level", playbackRate);
        long albumId = FeedCellUtils.FeedCellInfo.getAlbumId(cell);
        if (albumId > 0) {
            event.setExtra("album_id", String.valueOf(albumId));
        }
        postWithExtras(event);
    }

    @Override
    public void logFollowFoldClick(long userId) {
        // Posts directly with the follow_feed channel and the user id as a string.
        AppLogEvent.Builder.obtain("cell_fold_click").setPage("feed")
                .setExtra("channel", "follow_feed")
                .setExtra("user_id", String.valueOf(userId))
                .postEvent();
    }

    @Override
    public void logFollowFoldShow(long userId) {
        // Same direct layout as the fold click.
        AppLogEvent.Builder.obtain("cell_fold_show").setPage("feed")
                .setExtra("channel", "follow_feed")
                .setExtra("user_id", String.valueOf(userId))
                .postEvent();
    }

    @Override
    public void logUserDislike(long userId, String modalType) {
        // modalType is logged as request_id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("user_dislike")
                .setExtra("user_id", userId)
                .setExtra("request_id", modalType);
        postWithExtras(builder);
    }

    @Override
    public void logRecommendUserEntranceShow(String modalType) {
        // Posts directly with the follow_feed channel; modalType is logged as area.
        AppLogEvent.Builder.obtain("recom_author_entrance_show").setPage("feed")
                .setExtra("channel", "follow_feed")
                .setExtra("area", modalType)
                .postEvent();
    }

    @Override
    public void logRecommendUserEntranceClick(String modalType) {
        // Same direct layout as the entrance show.
        AppLogEvent.Builder.obtain("recom_author_entrance_click").setPage("feed")
                .setExtra("channel", "follow_feed")
                .setExtra("area", modalType)
                .postEvent();
    }

    @Override
    public void logFirstPlayShow(@NonNull AbsFeedCell cell) {
        // authorId stays -1 when the cell has no author, and that alone makes the event invalid,
        // as does a non-positive cell id.
        long authorId = -1;
        UserInfo authorInfo = FeedCellUtils.getAuthorInfo(cell);
        if (authorInfo != null) {
            authorId = authorInfo.getId();
        }
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("finish_play_show")
                .setBelong("cell_interact")
                .setType("show")
                .setExtra("request_id", cell.getRequestId())
                .setExtra("item_id", cell.getCellId())
                .setExtra("user_id", authorId)
                .setExtra("cell_type", cell.getCellType())
                .setDataValid(cell.getCellId() > 0 && authorId > 0);
        postWithExtras(builder);
    }

    @Override
    public void logDiggWindowShow() {
        // Posts directly with the provider's page, empty when absent.
        Object page = getBasicLogInfoMap().get("event_page");
        AppLogEvent.Builder.obtain("special_digg_show")
                .setPage(page == null ? "" : page.toString())
                .postEvent();
    }

    @Override
    public void logDissWindowShow() {
        // Same as logDiggWindowShow, for diss.
        Object page = getBasicLogInfoMap().get("event_page");
        AppLogEvent.Builder.obtain("special_diss_show")
                .setPage(page == null ? "" : page.toString())
                .postEvent();
    }

    @Override
    public void logCommentHighlightClick(long itemId, int cellType, String videoId, long duration) {
        // light_time converts milliseconds to seconds with float division, so 1500 becomes 1.5 and
        // 250 becomes 0.25; videoId is logged as album_id.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("comment_light_click")
                .setBelong("cell_interact")
                .setType("click")
                .setExtra("item_id", itemId)
                .setExtra("cell_type", cellType)
                .setExtra("album_id", videoId)
                .setExtra("light_time", String.valueOf(duration / 1000f));
        postWithExtras(builder);
    }

    @Override
    public void logItemPromotionShow(String pageType, ItemPromotionInfo info, @NonNull AbsFeedCell cell) {
        // product_id carries the info's product id and commodity_id its promotion id, each written
        // as a string.
        long commodityId = info.getProductId();
        long productId = info.getPromotionId();
        int commodityType = info.getPromotionType();

        // Without author info is_following is 0 and author_id is "0"; is_following is 1 only when
        // an author is known and followed.
        UserInfo authorInfo = FeedCellUtils.getAuthorInfo(cell);
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("video_commodity_show")
                .setExtra("EVENT_ORIGIN_FEATURE", "TEMAI")
                .setExtra("enter_type", pageType)
                .setExtra("product_id", String.valueOf(commodityId))
                .setExtra("commodity_id", String.valueOf(productId))
                .setExtra("commodity_type", String.valueOf(commodityType))
                .setExtra("item_id", cell.getCellId())
                .setExtra("is_following", authorInfo != null && authorInfo.isFollowing() ? 1 : 0)
                .setExtra("author_id", authorInfo != null ? String.valueOf(authorInfo.getId()) : "0");
        postWithExtras(builder);
    }

    @Override
    public void logDrainageTagClick(long itemId, int cellType) {
        // Page is fixed to feed.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("hashtag_label_click")
                .setPage("feed")
                .setExtra("item_id", itemId)
                .setExtra("cell_type", cellType);
        postWithExtras(builder);
    }

    @Override
    public void logEnterInteractChannel(long itemId) {
        // Page is fixed to feed.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("enter_interact_channel")
                .setPage("feed")
                .setExtra("item_id", itemId);
        postWithExtras(builder);
    }

    @Override
    public void logClickMoreRank() {
        // Posts directly with the channel from getChannel.
        AppLogEvent.Builder.obtain("more_rank_click")
                .setPage("feed")
                .setExtra("channel", getChannel())
                .postEvent();
    }

    @Override
    public void logInputCommentClick(AbsFeedCell cell) {
        // Only the cell's id and type are carried, plus provider extras.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("input_click")
                .setExtra("item_id", cell.getCellId())
                .setExtra("cell_type", cell.getCellType());
        postWithExtras(builder);
    }

    @Override
    public void logCreatorTagClick(AbsFeedCell cell) {
        UserInfo authorInfo = FeedCellUtils.getAuthorInfo(cell);
        // The user id is -1 when the cell has no author.
        long userId = authorInfo != null ? authorInfo.getId() : -1;

        Object page = getBasicLogInfoMap().get("event_page");
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("creator_tag_click")
                .setPage(page != null ? page.toString() : "")
                .setModule("cell")
                .setExtra("channel", getChannel())
                .setExtra("user_id", userId);
        postWithExtras(builder);
    }

    @Override
    public void logRelatedVideoCellShow(long currentItemId, String relatedItemId, String relatedRequestId) {
        // channel is added only when present; item_id is written as a string here but as a long in
        // the click variant.
        Object eventPage = getBasicLogInfoMap().get("event_page");
        Object channel = getBasicLogInfoMap().get("channel");
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("related_video_cell_show")
                .setPage(eventPage != null ? eventPage.toString() : "")
                .setModule("finish_play")
                .setExtra("item_id", Long.toString(currentItemId))
                .setExtra("related_item_id", relatedItemId)
                .setExtra("related_request_id", relatedRequestId);
        if (channel != null) {
            builder.setExtra("channel", channel.toString());
        }
        postWithExtras(builder);
    }

    @Override
    public void logRelatedVideoCellClick(long currentItemId, String relatedItemId, String relatedRequestId) {

        // Same layout as the show variant, with item_id kept as a long.
        Object eventPage = getBasicLogInfoMap().get("event_page");
        Object channel = getBasicLogInfoMap().get("channel");
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("related_video_cell_click")
                .setPage(eventPage != null ? eventPage.toString() : "")
                .setModule("finish_play")
                .setExtra("item_id", currentItemId)
                .setExtra("related_item_id", relatedItemId)
                .setExtra("related_request_id", relatedRequestId);
        if (channel != null) {
            builder.setExtra("channel", channel.toString());
        }
        postWithExtras(builder);
    }

    @Override
    public void logRelatedVideoResponse(String videoId) {
        // Page only; the video id passed in is not written into the event.
        AppLogEvent.Builder builder = AppLogEvent.Builder.obtain("related_video_response")
                .setPage("cell_detail");
        postWithExtras(builder);
    }

    @Override
    public void logImmersiveCommentShow(String requestId, long itemId, long groupId, int cellType, long commentId, String originCommentId, int index) {
        // item_id is set from itemId and then from groupId; validity is judged on groupId being
        // positive and a cell type other than 2.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("comment_show")
                .setPage("immersion_feed")
                .setBelong("cell_interact")
                .setType("show")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("comment_id", commentId)
                .setExtra("request_id", requestId)
                .setExtra("item_id", itemId)
                .setExtra("item_id", groupId)
                .setExtra("cell_type", cellType)
                .setExtra("channel", "immersion_video")
                .setExtra("comment_level", originCommentId)
                .setExtra("index", index)
                .setDataValid(groupId > 0 && cellType != 2);
        postWithExtras(event);
    }

    @Override
    public void logDuplicatePostToastShow() {
        // Fixed page my_profile_detail.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("duplicate_post_toast_show")
                .setPage("my_profile_detail");
        postWithExtras(event);
    }

    @Override
    public void logDuplicatePostToastClick() {
        // Fixed page my_profile_detail.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("duplicate_post_toast_click")
                .setPage("my_profile_detail");
        postWithExtras(event);
    }

    @Override
    public void logScrutinyStateShow(int status) {
        // The status value is logged as given.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("post_status_toast_show")
                .setType("show")
                .setExtra("status", status);
        postWithExtras(event);
    }

    @Override
    public void logScrutinyStateClick(int status) {
        // The status value is logged as given.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("post_status_toast_click")
                .setType("click")
                .setExtra("status", status);
        postWithExtras(event);
    }

    @Override
    public void logGuideLocationShow() {
        // Carries nothing beyond the name and the provider's extras.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("request_location_popup_show");
        postWithExtras(event);
    }

    @Override
    public void logGuideLocationClick(String type) {
        // The caller's choice goes under click_area.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("request_location_popup_click")
                .setExtra("click_area", type);
        postWithExtras(event);
    }

    @Override
    public void logGodBannerShow(@NonNull String eventName, @NonNull String metaType, long fromUserId, int fromCommentId, long fromCommentGroupId, List<? extends Comment> recommendFavoriteComments) {
        // metaType, fromUserId, fromCommentId and fromCommentGroupId go to request_id, item_id,
        // cell_type and item_id; comment_id holds the recommended comments' ids joined by
        // FeedCellUtils. Valid when fromUserId is positive and fromCommentId is not 2.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(eventName)
                .setBelong("cell_interact")
                .setType("show")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", metaType)
                .setExtra("item_id", fromUserId)
                .setExtra("cell_type", fromCommentId)
                .setExtra("item_id", fromCommentGroupId)
                .setExtra("comment_id", FeedCellUtils.joinCommentIds(recommendFavoriteComments))
                .setDataValid(fromUserId > 0 && fromCommentId != 2);
        postWithExtras(event);
    }

    @Override
    public void logGodBannerClick(@NonNull String eventName, @NonNull String metaType, long fromUserId, int fromCommentId, long fromCommentGroupId, List<? extends Comment> recommendFavoriteComments) {
        // Same mapping and validity as logGodBannerShow, with type click.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(eventName)
                .setBelong("cell_interact")
                .setType("click")
                .setModule("cell")
                .setEnterFrom("")
                .setSource("")
                .setExtra("request_id", metaType)
                .setExtra("item_id", fromUserId)
                .setExtra("cell_type", fromCommentId)
                .setExtra("item_id", fromCommentGroupId)
                .setExtra("comment_id", FeedCellUtils.joinCommentIds(recommendFavoriteComments))
                .setDataValid(fromUserId > 0 && fromCommentId != 2);
        postWithExtras(event);
    }

    @Override
    public void logShareGuideShow(@NonNull String authorId, long matchUserIds, int groupId, String pageId) {
        // authorId is logged as request_id and groupId as cell_type; a null pageId falls back to
        // module "cell", and validity needs a positive matchUserIds.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_guide_show")
                .setType("show")
                .setExtra("request_id", authorId)
                .setExtra("item_id", matchUserIds)
                .setExtra("cell_type", groupId)
                .setModule(pageId == null ? "cell" : pageId)
                .setDataValid(matchUserIds > 0);
        postWithExtras(event);
    }

    @Override
    public void logShareGuideCancel(@NonNull String authorId, long matchUserIds, int groupId, String pageId) {
        // Same mapping as the guide show, and its type is also show.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_guide_cancel")
                .setType("show")
                .setExtra("request_id", authorId)
                .setExtra("item_id", matchUserIds)
                .setExtra("cell_type", groupId)
                .setModule(pageId == null ? "cell" : pageId)
                .setDataValid(matchUserIds > 0);
        postWithExtras(event);
    }

    @Override
    public void logShareGuideClick(@NonNull String authorId, long matchUserIds, int groupId, String ratio, String module) {
        // ratio is logged as platform and a null module falls back to "cell".
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_guide_click")
                .setType("click")
                .setExtra("request_id", authorId)
                .setExtra("item_id", matchUserIds)
                .setExtra("cell_type", groupId)
                .setExtra("platform", ratio)
                .setModule(module == null ? "cell" : module)
                .setDataValid(matchUserIds > 0);
        postWithExtras(event);
    }

    @Override
    public void logSharePicClick(String bizType, String requestId, long itemId, int cellType, boolean isSaved, String description) {
        // requestId supplies the module (cell when null) and description the enter_from (empty
        // when null), while bizType is logged as request_id.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain("share_pic_click")
                .setBelong("cell_interact")
                .setType("click")
                .setModule(requestId == null ? "cell" : requestId)
                .setEnterFrom(description == null ? "" : description)
                .setSource("")
                .setExtra("request_id", bizType)
                .setExtra("item_id", itemId)
                .setExtra("cell_type", cellType)
                .setExtra("is_share", Boolean.valueOf(isSaved))
                .setDataValid(itemId > 0);
        postWithExtras(event);
    }

    @Override
    public void logSimpleEvent(@NonNull String eventName) {
        // Only the name and the provider's extras.
        postWithExtras(AppLogEvent.Builder.obtain(eventName));
    }

    @Override
    public void sendVideoEvent(@NonNull String eventName, @NonNull FeedCardCell cell, int endTime) {
        String keyDuration = "duration";

        // item_id is the episode id as text and episode is the card's index.
        AppLogEvent.Builder event = AppLogEvent.Builder.obtain(eventName)
                .setExtra("category", cell.getCategoryName())
                .setExtra("skit_id", String.valueOf(cell.getShortplayId()))
                .setExtra("item_id", String.valueOf(cell.getEpisodeId()))
                .setExtra("episode", cell.getIndex());
        // duration is added only for a positive end time.
        if (endTime > 0) {
            event.setExtra(keyDuration, endTime);
        }

        postWithExtras(event);
    }

    /**
     * Accepts the play callback and posts nothing.
     */
    @Override
    public void onCellPlayEvent(AbsFeedCell cell, String videoId, String itemId, String requestId, String screenType, String playType, int replayCount) {
    }

    /**
     * Accepts the live-entrance call and posts nothing.
     */
    @Override
    public void logLiveEntranceShow(Long roomId, Long anchorId, Long itemId, String requestId, String module, String enterFrom, Boolean isLiving) {
    }

}
