/*
 * Shows a bottom-sheet dialog for one drama: a cover, a title, a status line, tabs of 40-episode
 * ranges, a 4-column grid of episode cells and a favorite button. Tapping a range tab reloads the
 * grid with that range. Tapping a cell reports the episode number through DramaListListener and
 * closes the dialog. The favorite button calls IShortPlayService.favorite and, on success, updates
 * drama.A, posts a FavoriteStatusChangeEvent, updates FeedRepository and tells the listener. While
 * shown, the dialog is subscribed to the EventBus, so favorite changes made elsewhere for the same
 * drama id redraw the button. Dragging down from the top of the list slides the sheet and can
 * dismiss it.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.Logger;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.djx.core.business.view.DJXInterceptLinearLayout;
import com.bytedance.sdk.djx.net.img.Picasso;
import com.bytedance.sdk.djx.utils.DimensionUtils;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.R;
import com.evsaria.android.sp_module.shortplay.ResultCallback;
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl;
import com.evsaria.android.sp_module.shortplay.event.FavoriteStatusChangeEvent;
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus;
import com.evsaria.android.sp_module.shortplay.eventbus.EventSubscriber;
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;
import com.evsaria.android.sp_module.shortplay.network.ApiResult;
import com.evsaria.android.sp_module.sp_feed.model.FeedRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DJXDramaListDialog extends Dialog implements EventSubscriber {
    private float lastTouchY;
    private RecyclerView recyclerView;
    private DJXInterceptLinearLayout interceptLayout;

    private View dialogLayout;
    private final List<Object> items = new ArrayList<>();
    private int selectedPosition = -1;
    private LinearLayout labelLayout;
    private final List<TextView> labelViews = new ArrayList<>();
    /**
     * The one range tab drawn in the bold style. It stays null when no range contains
     * currentEpisode, for example when currentEpisode is 0.
     */
    private TextView selectedLabel = null;
    private com.bytedance.sdk.djx.model.j drama;
    private DramaListListener listener;
    private DramaListAdapter adapter;
    private TextView collectButton;
    /**
     * Set on a tap and cleared in the service callback, whether it succeeds or fails, so only one
     * favorite request is in flight at a time.
     */
    private boolean favoriteBusy = false;

    /**
     * Used while building the range tabs and cells, so it must be set before onCreate runs to pick
     * the starting range.
     */
    private int currentEpisode = 1;

    /**
     * The activity becomes the owner activity, and the theme comes from the dialog style resource.
     */
    public DJXDramaListDialog(com.bytedance.sdk.djx.model.j drama, @NonNull Activity activity) {
        super(activity, R.style.djx_draw_share_dialog_style);
        this.drama = drama;
        setOwnerActivity(activity);

    }

    /**
     * Only the button is redrawn from the new drama's A flag. The title, cover, tabs and grid
     * built in initViews keep the earlier values.
     */
    public void setDrama(com.bytedance.sdk.djx.model.j drama) {
        this.drama = drama;
        updateFavoriteButton(drama.A);
    }

    /**
     * Copies the cells the adapter is showing and flags only the one whose number equals episode.
     * If episode lies in another range, no cell is marked and the grid stays on the current range.
     * The tab styling is not changed.
     */
    public void setCurrentEpisode(int episode) {
        this.currentEpisode = episode;
        if (adapter != null && adapter.getItems() != null) {
            List<EpisodeItem> newItems = new ArrayList<>();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                int num = adapter.getItems().get(i).episodeNumber;
                newItems.add(new EpisodeItem(num, num == episode));
            }
            adapter.setItems(newItems);
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setListener(DramaListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.djx_drama_list_dialog_layout);
        if (getWindow() != null) {
            // Any Throwable from applying the window animation is swallowed, so the dialog still
            // opens without the animation.
            try {
                getWindow().setWindowAnimations(R.style.djx_animation_share_style);
            } catch (Throwable ignored) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    /**
     * Order matters here. collectButton is looked up before buildEpisodeLabels, which wires its
     * click handler. The adapter is created before the selected tab is clicked, because that click
     * calls adapter.setItems.
     */
    public void initViews() {
        dialogLayout = findViewById(R.id.djx_dialog_layout);
        interceptLayout = findViewById(R.id.djx_content_layout);
        collectButton = findViewById(R.id.djx_collect_btn);

        // The content layout asks this callback whether the list is at its top, and the same test
        // gates the drag-to-dismiss handling in onTouchEvent.
        interceptLayout.setOnInterceptListener(new DJXInterceptLinearLayout.a() {
            @Override
            public boolean a() {
                return isScrolledToTop();
            }
        });

        findViewById(R.id.djx_view_cancel1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Widens the tappable area around the small close icon by 10, 20, 10 and 10 dp.
        DimensionUtils.setTouchArea((ImageView) findViewById(R.id.djx_close), DimensionUtils.dp(10f), DimensionUtils.dp(20f), DimensionUtils.dp(10f), DimensionUtils.dp(10f));
        findViewById(R.id.djx_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView coverView = (ImageView) findViewById(R.id.djx_drama_cover);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.a(com.bytedance.sdk.djx.utils.q.getContext())
                .a(drama.k)
                .a(Bitmap.Config.RGB_565)
                .a(R.drawable.djx_drama_default_cover)
                .a()
                .c()
                .a("drama_detail")
                .a(coverView);
        // The outline is rebuilt from the view's current size, so the 4 dp rounded corners follow
        // any resize. setClipToOutline then applies them to the image.
        coverView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), DimensionUtils.dp(4f));
            }
        });
        coverView.setClipToOutline(true);

        TextView textView = (TextView) findViewById(R.id.djx_drama_title);
        textView.setText(drama.j);
        TextView episodesTotalView = (TextView) findViewById(R.id.djx_drama_total_num);
        // One of two status texts is chosen by whether drama.m is 0, followed by drama.n.
        episodesTotalView.setText(String.format("%s｜共%s集", drama.m == 0 ? "已完结" : "未完结", drama.n));
        buildEpisodeLabels();
        recyclerView = (RecyclerView) findViewById(R.id.djx_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        adapter = new DramaListAdapter(new ItemClickListener() {
            @Override
            public void onItemClick(EpisodeItem item) {
                if (listener != null) {
                    listener.onEpisodeSelected(item.episodeNumber);
                }
                dismiss();
            }
        });
        // Both gaps are 8 dp. createHolder subtracts the same three horizontal gaps when it sizes
        // each cell.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, DimensionUtils.dp(8.0f), DimensionUtils.dp(8.0f)));
        recyclerView.setAdapter(adapter);
        // Clicking the tab that holds currentEpisode fills the grid with its range. Without a
        // matching tab, the grid stays empty.
        if (selectedLabel != null) {
            selectedLabel.performClick();
        }
        // Gives the cell's index within its 40-episode page. For example, episode 45 gives 44 % 40
        // = 4, the fifth cell of the 41-80 page. Episode 0 or below clamps to index 0.
        int itemPositioin = Math.max(0, currentEpisode - 1) % 40;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager != null){
            layoutManager.scrollToPosition(itemPositioin);
        }
    }

    /**
     * Adds one tab for each block of 40 episodes to the label layout. The tabs are appended, not
     * replaced, so the method relies on being run once per created view.
     */
    private void buildEpisodeLabels() {
        labelViews.clear();
        labelLayout = (LinearLayout) findViewById(R.id.djx_drama_label_layout);

        int total = drama.n;
        // For a total of 95, the loop makes the tabs 1-40, 41-80 and 81-95, with the last end
        // clipped by Math.min. A total of 0 or less makes no tabs.
        for (int i = 1; i <= total; i += 40) {
            int end = Math.min(i + 39, total);
            final TextView label = new TextView(getContext());
            label.setText(String.format("%d-%d", i, end));

            // The tab whose range holds currentEpisode gets the bold style and is remembered as
            // selectedLabel.
            if (currentEpisode >= i && currentEpisode <= end) {
                label.setTextColor(Color.parseColor("#192734"));
                label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedLabel = label;
            } else {
                label.setTextColor(Color.parseColor("#80192734"));
                label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // These final copies let the click handler reload this tab's range after the loop
            // variable has moved on.
            final int rangeStart = i;
            final int rangeEnd = end;

            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the previous tab to the normal style before styling this one, so only
                    // one tab looks selected at a time.
                    if (selectedLabel != null) {
                        selectedLabel.setTextColor(Color.parseColor("#80192734"));
                        selectedLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    selectedLabel = label;
                    selectedLabel.setTextColor(Color.parseColor("#192734"));
                    selectedLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // buildEpisodeItems treats its end as exclusive, so rangeEnd + 1 includes the
                    // last episode of the tab.
                    adapter.setItems(buildEpisodeItems(rangeStart, rangeEnd + 1));
                }
            });

            labelViews.add(label);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.rightMargin = DimensionUtils.dp(12f);
            labelLayout.addView(label, params);
        }
        // The favorite button is optional in the layout. Without it, no favorite handling is
        // wired.
        if (collectButton != null) {
            updateFavoriteButton(drama.A);
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favoriteBusy) {
                        return;
                    }
                    favoriteBusy = true;
                    // drama.A decides the request: "2" is sent when it is true and "1" when it is
                    // false, and the callbacks set drama.A to false and true respectively.
                    if (drama.A) {
                        Map<String, String> map = new HashMap<>();
                        map.put("shortplay_id", String.valueOf(drama.i));
                        map.put("state", "2");
                        ServiceManager.getService(IShortPlayService.class).favorite(map, new ResultCallback<JSONObject>() {
                            @Override
                            public void onResult(@NonNull ApiResult<JSONObject> apiResult) {
                                // Local state, the event, the repository and the listener change
                                // only on success. A failure leaves drama.A and the button as they
                                // were.
                                if (apiResult.isSuccess()) {
                                    drama.A = false;
                                    EventBus.getInstance().post(new FavoriteStatusChangeEvent(drama, false));
                                    FeedRepository.INSTANCE.updateFavoriteState(drama.i, "cancel_favorite");
                                    updateFavoriteButton(false);
                                    if (listener != null) {
                                        listener.onFavoriteChanged(false);
                                    }
                                }
                                // The toast is shown on both success and failure, and the busy
                                // flag is cleared afterwards so the button accepts taps again.
                                showFavoriteToast(apiResult.isSuccess(), false);
                                favoriteBusy = false;
                            }
                        });
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("shortplay_id", String.valueOf(drama.i));
                        map.put("state", "1");
                        ServiceManager.getService(IShortPlayService.class).favorite(map, new ResultCallback<JSONObject>() {
                            @Override
                            public void onResult(@NonNull ApiResult<JSONObject> apiResult) {
                                if (apiResult.isSuccess()) {
                                    updateFavoriteButton(true);
                                    drama.A = true;
                                    EventBus.getInstance().post(new FavoriteStatusChangeEvent(drama, true));
                                    FeedRepository.INSTANCE.updateFavoriteState(drama.i, "favorite");
                                    if (listener != null) {
                                        listener.onFavoriteChanged(true);
                                    }
                                }
                                showFavoriteToast(apiResult.isSuccess(), true);
                                favoriteBusy = false;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * On failure, the message is always the network-unavailable string. On success, the message
     * depends on whether the action added or removed the favorite.
     */
    private void showFavoriteToast(boolean success, boolean isCollect) {
        String str2 = getContext().getString(R.string.sp_error_network_unavailable);
        if (success) {
            str2 = getContext().getString(isCollect ? R.string.sp_favorite_success : R.string.sp_favorite_cancel_success);
        }
        ShortPlayServiceImpl.INSTANCE.getDepends().getToastDepend().showToast(this.getContext(), str2);
    }

    /**
     * Dereferences collectButton without a null check, so it needs initViews to have run against a
     * layout that has the button.
     */
    private void updateFavoriteButton(boolean isFavorite) {
        collectButton.setText(isFavorite ? "已收藏" : "收藏");
        collectButton.setBackground(getContext().getDrawable(isFavorite ? R.drawable.djx_background_dialog_btn_un : R.drawable.djx_background_dialog_btn));
    }

    /**
     * Only events for a drama with the same id are applied. They copy the favorite flag into this
     * dialog's drama and redraw the button.
     */
    @Override
    public void onEvent(QueueEntry event) {
        if (event instanceof FavoriteStatusChangeEvent) {
            FavoriteStatusChangeEvent collectEvent = ((FavoriteStatusChangeEvent) event);
            if (collectEvent.getDrama().i == drama.i) {
                drama.A = collectEvent.isFavorite();
                updateFavoriteButton(drama.A);
            }
        }
    }

    /**
     * Builds cells from rangeStart up to rangeEnd - 1. Only the cell equal to currentEpisode is
     * flagged as playing. An empty range gives an empty list.
     */
    private List<EpisodeItem> buildEpisodeItems(int rangeStart, int rangeEnd) {
        List<EpisodeItem> result = new ArrayList<>();
        for (int i = rangeStart; i < rangeEnd; i++) {
            result.add(new EpisodeItem(i, i == currentEpisode));
        }
        return result;
    }

    /**
     * Holds its own list, which setItems fills by copying, so callers' lists are never shared with
     * the adapter.
     */
    class DramaListAdapter extends RecyclerView.Adapter {
        private List<EpisodeItem> items = new ArrayList<>();
        private ItemClickListener clickListener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((DramaViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public DramaListAdapter(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public List<EpisodeItem> getItems() {
            return items;
        }

        public void setItems(List<EpisodeItem> newItems) {
            items.clear();
            items.addAll(newItems);
            // The whole grid is redrawn on every range or episode change, since any cell's playing
            // flag may differ.
            notifyDataSetChanged();
        }

        @NonNull
        public DramaViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.djx_drama_dialog_item_view, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                int recyclerViewWidth = recyclerView.getWidth();
                if (recyclerViewWidth > 0) {
                    // Four columns separated by three gaps
                    params.width = (recyclerViewWidth - DimensionUtils.dp(8f) * 3) / 4;
                    // The height follows from the width divided by a fixed ratio, so every cell
                    // keeps the same shape.
                    params.height = (int) (params.width / 1.951219512195122f);
                }
                view.setLayoutParams(params);
            }
            return new DramaViewHolder(view);
        }

        /**
         * The cell shows the episode number, shows the playing icon and a playing background only
         * when its playing flag is set, and forwards taps to the click listener.
         */
        public void bindHolder(@NonNull DramaViewHolder holder, int position) {
            holder.titleView.setText(String.format("第%s集", items.get(position).episodeNumber));
            holder.playingIcon.setVisibility(items.get(position).playing ? View.VISIBLE : View.GONE);
            holder.itemLayout.setBackground(getContext().getResources().getDrawable(items.get(position).playing
                    ? R.drawable.djx_background_dialog_item_bg_playing
                    : R.drawable.djx_background_dialog_item
            ));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the cell was bound to look up the tapped
                    // item.
                    clickListener.onItemClick(items.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Caches the title, playing icon and background layout found in each inflated cell.
     */
    class DramaViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private View playingIcon;
        private TextView titleView;

        public DramaViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.djx_drama_title);
            playingIcon = itemView.findViewById(R.id.djx_drama_playing_icon);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.djx_drama_item_layout);
        }
    }

    /**
     * One grid cell: an episode number and whether that episode is the current one.
     */
    public static class EpisodeItem {
        public int episodeNumber;
        public boolean playing;

        public EpisodeItem(int episodeNumber, boolean playing) {
            this.episodeNumber = episodeNumber;
            this.playing = playing;
        }
    }

    public interface ItemClickListener {
        void onItemClick(EpisodeItem item);
    }

    /**
     * Spreads the horizontal gap across the columns so that each cell gets the same total side
     * offset. Every row after the first gets a top gap.
     */
    public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final String tag = "GridSpaceItemDecoration";
        private int spanCount, verticalSpacing, horizontalSpacing;

        public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing) {
            this.spanCount = spanCount;
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // With 4 columns and a 24 px gap, the left and right offsets are 0/18, 6/12, 12/6 and
            // 18/0 for columns 0 to 3. Each cell loses 18 px, and every gap between cells is 24
            // px. Together with the width formula in createHolder, four cells plus their offsets
            // fill the width exactly.
            int columnIndex = position % spanCount;

            // Calculate left/right for this item using the formula based on column index
            outRect.left = columnIndex * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (columnIndex + 1) * horizontalSpacing / spanCount;


            Logger.d(tag, "position:" + position + "    columnIndex: "+ columnIndex +"    left,right ->" + outRect.left + "," + outRect.right);

            // Positions 0 to spanCount - 1 form the first row, which gets no top gap.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }

    public interface DramaListListener {
        void onEpisodeSelected(int episodeNumber);

        void onFavoriteChanged(boolean isCollected);
    }

    /**
     * True when the list cannot scroll further up, meaning its first row is fully in view.
     */
    private boolean isScrolledToTop() {
        return recyclerView.getScrollY() <= 0 && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Drag the dialog down to dismiss it while the list is at its top
        if (isScrolledToTop()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Clearing lastTouchY makes the first move event only record a position
                    // instead of scrolling.
                    lastTouchY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A downward finger move gives a positive distance. Scrolling by its negative
                    // makes scrollY negative, which shifts the sheet's content down.
                    if (lastTouchY > 0) {
                        int distanceY = (int) (event.getY() - lastTouchY);
                        dialogLayout.scrollBy(0, -distanceY);
                        // Stops the sheet from being dragged above its resting place.
                        if (dialogLayout.getScrollY() > 0) {
                            dialogLayout.scrollTo(0, 0);
                        }
                    }
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Dismisses when the sheet was pulled down more than a quarter of the content
                    // height. For a height of 800 the limit is -200, so a scrollY of -250
                    // dismisses. Either way, the sheet snaps back to rest.
                    if (dialogLayout.getScrollY() < -interceptLayout.getHeight() / 4) {
                        dismiss();
                    }
                    dialogLayout.scrollTo(0, 0);
                    lastTouchY = 0;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show(), once the window exists. They make
        // the window fill the screen, anchored to the bottom and without decor padding. Any
        // Throwable is ignored.
        super.show();
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(params);
            } catch (Throwable ignored) {
            }
        }
        // Subscribes on every show and unsubscribes on every dismiss. The button is then redrawn,
        // because drama.A may have changed while the dialog was hidden.
        EventBus.getInstance().register(this);
        updateFavoriteButton(drama.A);
    }

    @Override
    public void dismiss() {
        // Unsubscribes from the EventBus, so a hidden dialog no longer takes favorite events.
        super.dismiss();
        EventBus.getInstance().unregister(this);
    }
};
