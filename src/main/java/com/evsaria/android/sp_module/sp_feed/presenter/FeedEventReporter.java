/*
 * Turns feed list events into analytics events: each handler builds an AppLogEvent2 builder with
 * an event name and fields taken from the item, and the private report method adds the shared
 * parameters from the FeedParamsProvider and sends it. Card show and card click share one mapping
 * from a ShortPlayItem to cell type, grid row and rank, and source, while play progress, item
 * click and play state changes add ids from the item. Page show and page duration read enter_from,
 * source and the search fields from the same shared parameters. Scroll state changes are only
 * passed on to the visible holders. Each method other than the constructor first asks PatchProxy
 * with its own id and skips its body when that call reports itself supported.
 */
package com.evsaria.android.sp_module.sp_feed.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.UserInfo2;
import com.evsaria.android.sp_module.sp_feed.api.FeedItemListener;
import com.evsaria.android.sp_module.sp_feed.api.FeedParamsProvider;
import com.evsaria.android.sp_module.sp_feed.api.FeedVisibilityCallback;
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem;
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData;
import com.evsaria.android.sp_module.utils.ViewUtils2;
import com.evsaria.android.sp_module.utils.event.AppLogEvent2;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @desc eventreport模块
 */
public class FeedEventReporter implements FeedItemListener {

    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "a";
    /**
     * May be null; then report sends nothing and getCommonParams returns an empty map.
     */
    private final FeedParamsProvider paramProvider;

    public FeedEventReporter(FeedParamsProvider paramsProvider) {
        this.paramProvider = paramsProvider;
    }

    /**
     * Drops the event when either the provider or the builder is null; otherwise copies the
     * provider's parameters into the builder right before send, so each event carries the shared
     * page parameters next to its own fields.
     */
    private void report(AppLogEvent2.EventBuilder logEvent) {
        if(!PatchProxy.proxy(new Object[]{logEvent}, this, patchRedirect, false, 21198).isSupported){

            if (paramProvider == null || logEvent == null) {
                return;
            }

            logEvent.putAll(paramProvider.getParams());

            logEvent.send();

        }
    }

    /**
     * Returns the provider's map as is, or an immutable empty map when no provider is set, so the
     * page reports can call get on the result without a null check.
     */
    public Map<String, Object> getCommonParams() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21191);
        if (result.isSupported) {
            return (Map) result.result;
        }

        if (paramProvider == null) {
            return Collections.emptyMap();
        }

        return paramProvider.getParams();
    }

    @Override
    public void onListScrollStateChanged(RecyclerView list, boolean isIdle) {

        if (!PatchProxy.proxy(new Object[]{list, Byte.valueOf(isIdle ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 21189).isSupported) {

            // Nothing is forwarded when no holder is visible.
            List<RecyclerView.ViewHolder> visHolders = ViewUtils2.getVisibleViewHolders(list);

            if (visHolders.isEmpty()) {
                return;
            }

            for (RecyclerView.ViewHolder holder : visHolders) {
                // Only holders implementing FeedVisibilityCallback are told whether the list is
                // idle; other holders are skipped.
                if (holder instanceof FeedVisibilityCallback) {
                    ((FeedVisibilityCallback) holder).onVisibilityChanged(isIdle);
                }
            }

        }
    }

    @Override
    public void onProgressUpdate(@NonNull ViewItemData itemData, long visibleTime, float progress) {

        if (PatchProxy.proxy(new Object[]{itemData, Long.valueOf(visibleTime), Float.valueOf(progress)}, this, patchRedirect, false, 21188).isSupported) {
        } else {

            // The base cell_show event is built before the item check, so data that is not a
            // ShortPlayItem still reports, carrying only the duration. It is flagged enabled only
            // when visibleTime is zero or more, so -1 gives a disabled event.
            AppLogEvent2.EventBuilder eventBuilder = ((AppLogEvent2.EventBuilder) null).obtain("cell_show")
                    .setEventBelong("cell_view")
                    .setEventType("show")
                    .putLong("duration", visibleTime)
                    .setEnabled(visibleTime >= 0);


            if (itemData.getItemData() instanceof ShortPlayItem) {
                ShortPlayItem shortPlayItem = (ShortPlayItem) itemData.getItemData();

                // A show style of 9851 returns before report, so these cards send no show event at
                // all.
                if (shortPlayItem.getShowStyle() == 9851) {

                    return;
                }
                int cellType = 0;

                // Cell type 7 always gives 3 and adds the playlist fields. For other cell types
                // the show style picks the value: 0 gives 1, 9850 gives 2, and any other style
                // keeps 0.
                if (itemData.getCellType() == 7) {
                    // 片单
                    cellType = 3;
                    eventBuilder.putString("cell_name", shortPlayItem.getPlayListTitle())
                            .putString("cell_tag", shortPlayItem.getPlayListTag());
                    // The extra is cast to Integer, and the index is put only when the extra is
                    // present.
                    Integer index = (Integer) itemData.getExtra("playlist_index");
                    if (index != null) {
                        eventBuilder.putInt("index", index);
                    }
                } else {
                    if (shortPlayItem.getShowStyle() == 0) {
                        cellType = 1;
                    } else if (shortPlayItem.getShowStyle() == 9850) {
                        cellType = 2;
                    }
                }
                eventBuilder.putInt("cell_type", cellType)
                        .putString("category", shortPlayItem.getCategoryName())
                        .putString("tag", shortPlayItem.getTopTag())
                        .putString("skit_id", String.valueOf(shortPlayItem.getShortplayId()));


                //row
                Object row = itemData.getExtra("grid_row");
                Object rank = itemData.getExtra("grid_column");
                // The grid extras are zero-based and are sent one-based: row 0 becomes row 1 and
                // column 2 becomes rank 3. Negative values, and extras that are not an Integer,
                // are left out.
                if (row instanceof Integer && (Integer) row >= 0) {
                    eventBuilder.putInt("row", (int) row + 1);
                }
                if (rank instanceof Integer && (Integer) rank >= 0) {
                    eventBuilder.putInt("rank", (int) rank + 1);
                }
                //event_module
                Object module = itemData.getExtra("event_module");
                // The event module is set only when the extra is a String.
                if (module instanceof String) {
                    eventBuilder.setEventModule((String) module);
                }
                // Sub types 2, 3 and 4 map to sources 1, 2 and 3; any other sub type sends no
                // source key.
                if (((ShortPlayItem) itemData.getItemData()).getSubType() == 2) {
                    eventBuilder.putInt("source", 1);
                } else if (((ShortPlayItem) itemData.getItemData()).getSubType() == 3) {
                    eventBuilder.putInt("source", 2);
                } else if (((ShortPlayItem) itemData.getItemData()).getSubType() == 4) {
                    eventBuilder.putInt("source", 3);
                }
            }

            report(eventBuilder);
        }
    }

    @Override
    public void reportCellClick(@NonNull ViewItemData data) {

        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 21190).isSupported) {
        } else {

            // The raw cell type from the data is put first. For data that is not a ShortPlayItem,
            // this raw value is the only cell type sent.
            AppLogEvent2.EventBuilder eventBuilder = ((AppLogEvent2.EventBuilder) null).obtain("cell_click")
                    .setEventBelong("cell_view")
                    .setEventType("click")
                    .putInt("cell_type", data.getCellType());

            // Uses the same cell type, row, rank and source mapping as onProgressUpdate, but has
            // no early return for show style 9851 and sets no event module.
            if (data.getItemData() instanceof ShortPlayItem) {

                ShortPlayItem item = (ShortPlayItem) data.getItemData();

                int cellType = 0;

                if (data.getCellType() == 7) {
                    // 片单
                    cellType = 3;
                    eventBuilder.putString("cell_name", item.getPlayListTitle())
                            .putString("cell_tag", item.getPlayListTag());
                    Integer index = (Integer) data.getExtra("playlist_index");
                    if (index != null) {
                        eventBuilder.putInt("index", index);
                    }
                } else {
                    if (item.getShowStyle() == 0) {
                        cellType = 1;
                    } else if (item.getShowStyle() == 9850) {
                        cellType = 2;
                    }
                }
                eventBuilder.putInt("cell_type", cellType)
                        .putString("category", item.getCategoryName())
                        .putString("tag", item.getTopTag())
                        .putString("skit_id", String.valueOf(item.getShortplayId()));
                //row
                Object row = data.getExtra("grid_row");
                Object rank = data.getExtra("grid_column");
                if (row instanceof Integer && (Integer) row >= 0) {
                    eventBuilder.putInt("row", (int) row + 1);
                }
                if (rank instanceof Integer && (Integer) rank >= 0) {
                    eventBuilder.putInt("rank", (int) rank + 1);
                }
                if (((ShortPlayItem) data.getItemData()).getSubType() == 2) {
                    eventBuilder.putInt("source", 1);
                } else if (((ShortPlayItem) data.getItemData()).getSubType() == 3) {
                    eventBuilder.putInt("source", 2);
                } else if (((ShortPlayItem) data.getItemData()).getSubType() == 4) {
                    eventBuilder.putInt("source", 3);
                }
            }

            report(eventBuilder);
        }
    }

    @Override
    public void onItemProgress(@NonNull String eventName, ViewItemData itemData,
                               int playedDuration, float progress) {

        if (!PatchProxy.proxy(new Object[]{eventName, itemData, Integer.valueOf(playedDuration), Float.valueOf(progress)}, this, patchRedirect, false, 21187).isSupported) {
            // Unlike the show event, data that is not a ShortPlayItem reports nothing here.
            if (itemData.getItemData() instanceof ShortPlayItem) {
                ShortPlayItem shortPlayItem = (ShortPlayItem) itemData.getItemData();

                AppLogEvent2.EventBuilder eventBuilder = ((AppLogEvent2.EventBuilder) null).obtain(eventName)
                        .putString("request_id", shortPlayItem.getRequestId())
                        .putLong("channel_id", shortPlayItem.getChannelId())
                        .putLong("shortplay_id", shortPlayItem.getShortplayId())
                        .putInt("episode_id", shortPlayItem.getEpisodeId())
                        .putInt("provider_id", shortPlayItem.getProviderId())
                        .putInt("rank_id", shortPlayItem.getRankId());
                // Duration and pct are left out when they are zero or negative.
                if (playedDuration > 0) {
                    eventBuilder.putInt("duration", playedDuration);
                }
                if (progress > 0) {
                    eventBuilder.putFloat("pct", progress);
                }

                // The user fields are added only when the service returns user info.
                UserInfo2 userInfo = ServiceManager.getService(IShortPlayService.class).getUserInfo();
                if (userInfo != null) {
                    eventBuilder.putString("user_id", userInfo.getUserId());
                    eventBuilder.putInt("user_type", userInfo.getUserType());
                    // Joins user type and user id with an underscore: type 1 and id "42" give
                    // "1_42".
                    eventBuilder.putString("user_unique_id",
                            String.format(Locale.getDefault(), "%s_%s", userInfo.getUserType(), userInfo.getUserId()));
                }

                report(eventBuilder);
            }
        }
    }

    @Override
    public void onItemClick(@NonNull String eventName, @NonNull ViewItemData itemData, int duration) {

        if (!PatchProxy.proxy(new Object[]{eventName, itemData, Integer.valueOf(duration)}, this, patchRedirect, false, 21196).isSupported) {
            if (itemData.getItemData() instanceof ShortPlayItem) {
                ShortPlayItem shortPlayItem = (ShortPlayItem) itemData.getItemData();
                AppLogEvent2.EventBuilder eventBuilder = ((AppLogEvent2.EventBuilder) null).obtain(eventName)
                        .putString("category", shortPlayItem.getCategoryName())
                        .putString("skit_id", String.valueOf(shortPlayItem.getShortplayId()))
                        .putString("item_id", String.valueOf(shortPlayItem.getEpisodeId()))
                        .putInt("episode", shortPlayItem.getIndex());
                // A duration of zero or less is left out. item_id holds the episode id, while
                // episode holds the item's index.
                if (duration > 0) {
                    eventBuilder.putInt("duration", duration);
                }

                report(eventBuilder);
            }
        }
    }

    @Override
    public void onPlayStateChanged(@NonNull ViewItemData itemData, boolean isPlaying) {

        if (!PatchProxy.proxy(new Object[]{itemData, Byte.valueOf(isPlaying ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 21195).isSupported) {
            if (itemData.getItemData() instanceof ShortPlayItem) {
                ShortPlayItem shortPlayItem = (ShortPlayItem) itemData.getItemData();
                // The flag only selects between the two event names; both events carry the same
                // category, skit id and episode fields.
                String eventName = isPlaying ? "favorite_click" : "favorite_cancel";
                AppLogEvent2.EventBuilder eventBuilder = ((AppLogEvent2.EventBuilder) null).obtain(eventName)
                        .putString("category", shortPlayItem.getCategoryName())
                        .putString("skit_id", String.valueOf(shortPlayItem.getShortplayId()))
                        .putInt("episode", shortPlayItem.getIndex());

                report(eventBuilder);
            }

        }
    }

    public void reportPageShow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21194).isSupported) {
            return;
        }
        // A missing enter_from or source is sent as an empty string, while the search fields are
        // left out entirely when absent.
        Map<String, Object> params = getCommonParams();
        Object enterFrom = params.get("enter_from");
        Object source = params.get("source");
        Object searchContent = params.get("search_content");
        Object searchType = params.get("search_type");


        AppLogEvent2.EventBuilder builder = ((AppLogEvent2.EventBuilder) null)
                .obtain("page_show")
                .setEventBelong("cell_interact")
                .setEventType("show")
                .setEventModule("cell")
                .setEnterFrom(enterFrom == null ? "" : enterFrom.toString())
                .setSource(source != null ? source.toString() : "");
        if (searchContent != null) {
            builder.putString("search_content", searchContent.toString());
        }
        if (searchType != null) {
            builder.putString("search_type", searchType.toString());
        }

        report(builder);
    }

    public void reportPageDuration(long duration) {

        if (PatchProxy.proxy(new Object[]{Long.valueOf(duration)}, this, patchRedirect, false, 21193).isSupported) {
            return;
        }

        Map<String, Object> params = getCommonParams();
        Object enterFrom = params.get("enter_from");
        Object source = params.get("source");
        Object searchContent = params.get("search_content");
        Object searchType = params.get("search_type");

        // Built the same way as page_show, but with no event module and with the duration added; a
        // negative duration flags the event disabled.
        AppLogEvent2.EventBuilder builder = ((AppLogEvent2.EventBuilder) null)
                .obtain("page_duration")
                .setEventBelong("cell_interact")
                .setEventType("show")
                .setEnterFrom(enterFrom == null ? "" : enterFrom.toString())
                .setSource(source != null ? source.toString() : "")
                .putLong("duration", duration)
                .setEnabled(duration >= 0);
        if (searchContent != null) {
            builder.putString("search_content", searchContent.toString());
        }
        if (searchType != null) {
            builder.putString("search_type", searchType.toString());
        }
        report(builder);
    }


    public void reportSearchClick(String tab) {
        if (PatchProxy.proxy(new Object[]{tab}, this, patchRedirect, false, 21197).isSupported) {
            return;
        }
        // The tab argument is sent as the search content.
        AppLogEvent2.EventBuilder eventBuilder = ((AppLogEvent2.EventBuilder) null)
                .obtain("search_click")
                .setEventType("click")
                .setEventBelong("function")
                .setEventModule("search")
                .putString("search_content", tab);
        report(eventBuilder);
    }
}
