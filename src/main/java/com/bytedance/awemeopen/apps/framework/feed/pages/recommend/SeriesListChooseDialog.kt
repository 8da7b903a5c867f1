/*
 * Shows a bottom-sheet dialog, three quarters of the screen tall, where the user picks an episode
 * of a series from a three-column grid. When there is more than one 30-episode segment, a
 * horizontal bar of segment tabs sits above the grid. Episodes come from SeriesFeedFeedViewModel,
 * and the grid shows whatever vm.getSegmentList returns. Reaching a segment that isn't loaded,
 * either by tapping its tab or by pulling past either end of the grid, asks the view model to load
 * it and then rebinds the whole list. Scrolling the grid moves the highlighted tab through
 * updateSelectedSegment, while pendingScrollIndex, isLoadingMore and isUserScrolling keep the two
 * lists and the loads in step.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.RoundImageView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.series.segment.CompilationSegmentListAdapter
import com.bytedance.awemeopen.apps.framework.feed.series.segment2.CompilationSegmentItem
import com.bytedance.awemeopen.apps.framework.feed.widget.CenterLinearLayoutManager
import com.bytedance.awemeopen.apps.framework.feed.widget.LoadMoreFooter
import com.bytedance.awemeopen.apps.framework.feed.widget.PocketRefreshLayout
import com.bytedance.awemeopen.apps.framework.feed.widget.RefreshHeader
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetDialogProvider
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.LiveBottomSheetDialog
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.profile.AmeDecoration2
import com.bytedance.awemeopen.apps.framework.profile.works.SeriesChooseItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.domain.series.Album
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.servicesapi.image.AoImageService
import java.util.ServiceLoader
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Serves as its own BottomSheetDialogProvider by returning itself and hostActivity. Grid item
 * clicks go to onItemClickListener through the adapter and its view holders, not through this
 * class.
 */
class SeriesListChooseDialog(
    private val hostActivity: Activity,
    private val vm: SeriesFeedFeedViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val listener: BottomSheetVisibilityListener?,
    private val onItemClickListener: OnItemClickListener,
) :
    LiveBottomSheetDialog(hostActivity, R.style.aos_common_bottom_dialog_no_dark),
    BottomSheetDialogProvider {

    private var rootLayout: ViewGroup? = null
    private var picView: RoundImageView? = null
    private var titleView: DmtTextView? = null
    private var descView: DmtTextView? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var refreshLayout: PocketRefreshLayout? = null
    private var closeView: View? = null
    private var titleChargeView: View? = null
    private var loadingView: View? = null
    /**
     * Assigned only in setupSeriesList. The refresh callbacks, scrollToSeries and
     * updateSelectedSegment all read it, so none of them may run before that assignment.
     */
    private lateinit var seriesChooseItemAdapter: SeriesChooseItemAdapter<SeriesChooseItemViewHolder>

    private var segmentRecyclerView: RecyclerView? = null
    private var segmentAdapter: CompilationSegmentListAdapter? = null
    private var segmentLayoutManager: LinearLayoutManager? = null
    private var segmentAppBar: LinearLayout? = null
    private var segmentCoordinator: LinearLayout? = null
    /**
     * Last state the segment bar's scroll listener recorded; used to tell a fling that follows a
     * drag from one started by code.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Cleared after the first vertical grid scroll, so the first-item-show event is reported at
     * most once per dialog.
     */
    private var shouldReportScroll = true
    /**
     * -1 means no tab tap is pending. A tap stores the tab's position here, so the next tab change
     * driven by grid scrolling is skipped instead of fighting the tap.
     */
    private var pendingScrollIndex = -1
    private var isUserScrolling = false
    /**
     * True while a vm.loadSegmentData request started by scrollToSeries is running; both pull
     * callbacks check it so loads don't overlap.
     */
    private var isLoadingMore = false
    /**
     * Number of 30-episode segments; stays 0 when the total episode count is unknown, since
     * setupSegmentView then returns before setting it.
     */
    private var segmentCount = 0
    private var lastSegmentStart = 0
    /**
     * Bounds of the final segment as computed in setupSegmentView, with the end exclusive; for 65
     * episodes they are 61 and 66.
     */
    private var lastSegmentEnd = 0

    companion object {
        /**
         * Segment size used both for tab bounds and for turning a segment index into its first
         * episode number (segment * 30 + 1).
         */
        private const val EPISODES_PER_SEGMENT = 30
    }

    private val imageService: AoImageService by lazy {
        // Uses the first provider ServiceLoader finds; Iterable.first() throws
        // NoSuchElementException if none is registered.
        ServiceLoader.load(AoImageService::class.java).first()
    }
    /**
     * Tab items built by setupSegmentView; the tab click handler and updateSelectedSegment look
     * segments up by index and by episode range.
     */
    private val segments: MutableList<CompilationSegmentItem> = mutableListOf()

    init {
        setListener(listener)
    }

    private fun getLayoutResId(): Int = R.layout.aos_series_list_fragment

    /**
     * Sizes the window to full width and three quarters of the screen height at the bottom, e.g. a
     * 2400 px tall screen gives 1800 px, then finds and binds all views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        val mainView: View = View.inflate(context, getLayoutResId(), null)
        val layoutParamView = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParamView.height =
            (ScreenUtils2.getScreenHeight(context) * 1.0f / 4 * 3).toInt()
        setContentView(mainView)
        // Sizing is done on the window after setContentView, so the dialog is exactly this tall
        // whatever the layout's own height is.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, (
                    ScreenUtils2.getScreenHeight(context) * 1.0f / 4 * 3
                    ).toInt()
        )
        window?.setGravity(Gravity.BOTTOM)
        // Must come after setContentView, since initViews looks up every view with findViewById.
        initViews()
    }

    /**
     * The call order matters: setupSegmentView sets segmentCount before setupSeriesList's first
     * bind uses it to compute the end-of-list flag, and the refresh callbacks only run after
     * setupSeriesList has created the adapter.
     */
    fun initViews() {
        rootLayout = findViewById(R.id.series_choose_root_layout)
        picView = findViewById(R.id.series_choose_pic)
        titleView = findViewById(R.id.series_choose_title)
        descView = findViewById(R.id.series_choose_des)
        closeView = findViewById(R.id.series_choose_iv_close)
        titleChargeView = findViewById(R.id.series_choose_title_charge)
        loadingView = findViewById(R.id.series_choose_recycler_loading)
        recyclerView = findViewById(R.id.series_choose_recycler_view)
        refreshLayout = findViewById(R.id.refreshLayout)
        setupRefreshLayout()

        // segment
        setupSegmentView()
        setupSeriesList()
        // bind data
        val options = buildCoverOptions()
        // Cover request uses the album coverUrl from the first series item, which may be null when
        // no series is loaded.
        loadCover(options, picView)
        closeView?.setOnClickListener { view: View? -> dismiss() }
        // Title and episode count are bound only when the first series item yields album info;
        // otherwise both views keep their layout defaults.
        getSeriesInfo()?.let {
            bindTitle(it)
            bindEpisodeCount(it)
        }
    }

    /**
     * Attaches the refresh layout to the grid and registers the pull-down and pull-up handlers.
     * Both handlers turn a neighbouring segment index into its first episode number and go through
     * scrollToSeries.
     */
    private fun setupRefreshLayout() {
        refreshLayout?.apply {
            isEnabled = true
            isNestedScrollingEnabled = false
            c(true)
            setRecyclerView(this@SeriesListChooseDialog.recyclerView)
            a(RefreshHeader(context))
            a(LoadMoreFooter(context))
            b(true)

            // pulling down loads the segment before the first loaded one
            a(com.scwang.smartrefresh.layout.f.d {
                // Segment indices come from the items' watchedIndex; if the first loaded item has
                // watchedIndex 2, the previous segment is 1 and its first episode is 1 * 30 + 1 =
                // 31.
                val previousSegment = seriesChooseItemAdapter.getFirstSeriesId() - 1
                // Stops the refresh animation straight away when a load is already running or the
                // first segment is already shown, since no load would end it.
                if (isLoadingMore || previousSegment < 0) {
                    setRefreshing(false)
                } else {
                    scrollToSeries(previousSegment, previousSegment * EPISODES_PER_SEGMENT + 1L) {}
                }
            })
            // pulling up loads the segment after the last loaded one
            a(com.scwang.smartrefresh.layout.f.b {
                // With segmentCount 3 and last loaded watchedIndex 1, segment 2 (episode 61) is
                // requested; at watchedIndex 2 nothing is loaded.
                val nextSegment = seriesChooseItemAdapter.getLastSeriesId() + 1
                if (!isLoadingMore && nextSegment < segmentCount) {
                    scrollToSeries(nextSegment, nextSegment * EPISODES_PER_SEGMENT + 1L) {}
                }
            })
        }
    }

    private fun setupSegmentView() {
        // Tab taps jump to the tab's first episode; the empty lambda means a failed load leaves
        // the grid as it was.
        val onSegmentSelected: (CompilationSegmentItem) -> Unit = { item ->
            scrollToSeries(item.position, item.start) {}
        }

        val totalEpisodes = getTotalEpisodeCount()
        // Unknown or zero total leaves segmentCount at 0, the tab views unfetched and
        // segmentAdapter null.
        if (totalEpisodes <= 0) {
            return
        }

        // Rounds up so a partial last segment gets its own tab, e.g. 65 episodes gives ceil(2.17)
        // = 3 segments.
        segmentCount = ceil(totalEpisodes.toDouble() / EPISODES_PER_SEGMENT).toInt()
        segmentAppBar = findViewById(R.id.compilation_content_appbar)
        segmentRecyclerView = findViewById(R.id.segment_list)
        segmentCoordinator = findViewById(R.id.compilation_child_coordinator)

        // 设置列表样式
        if (segmentCount <= 1) {
            // With one segment the tab bar is hidden and no tab adapter is made, so
            // updateSelectedSegment returns early.
            segmentAppBar?.visibility = View.GONE
        } else {
            segmentAppBar?.visibility = View.VISIBLE

            segments.clear()
            var selectedIndex = 0
            var segmentStart = 1  // 从第1集开始
            // End bounds are exclusive: for 65 episodes the tabs cover 1–31, 31–61 and 61–66, the
            // last capped at total + 1.
            for (i in 0 until segmentCount) {
                var segmentEnd = segmentStart + EPISODES_PER_SEGMENT
                if (segmentEnd > totalEpisodes) {
                    segmentEnd = totalEpisodes + 1  // 实际是按照集数来
                }
                // Since segmentStart begins at 1 and grows by 30, only the first tab matches, so
                // the initial highlight is always tab 0.
                if (segmentStart <= 1 && segmentEnd > 1) {
                    selectedIndex = i
                }
                if (i == segmentCount - 1) {
                    lastSegmentStart = segmentStart
                    lastSegmentEnd = segmentEnd
                }
                segments.add(
                    CompilationSegmentItem(
                        i,
                        segmentStart.toLong(),
                        segmentEnd.toLong(),
                        EPISODES_PER_SEGMENT,
                        segmentCount
                    )
                )

                segmentStart += EPISODES_PER_SEGMENT
            }

            // Creates the centring horizontal layout manager only once and reuses it on later
            // calls.
            segmentLayoutManager = segmentLayoutManager ?: let {
                CenterLinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false).also {
                    segmentRecyclerView?.layoutManager = it
                }
            }

            // Adapter, decoration and scroll listener are set up only the first time; later calls
            // fall through and only refresh the selection below.
            if (segmentAdapter == null) {
                segmentAdapter = CompilationSegmentListAdapter(segments)
                segmentRecyclerView?.adapter = segmentAdapter
                segmentAdapter?.apply {
                    setItemClickListener { _, _, _, position ->
                        segments.getOrNull(position)?.let { item ->
                            pendingScrollIndex = item.position
                            // The tab position is stored before scrolling so the grid scroll this
                            // causes doesn't move the highlight back through
                            // updateSelectedSegment.
                            onSegmentSelected(item)
                        }
                    }
                }
                (segmentRecyclerView?.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
                // Adds an 8 dp left gap before every tab except the first, using system display
                // metrics.
                segmentRecyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        if (parent.getChildAdapterPosition(view) > 0) {
                            outRect.left = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8f,
                                Resources.getSystem().displayMetrics
                            ).roundToInt()
                        }
                    }
                })
                segmentRecyclerView?.setHasFixedSize(true)
                // Clears any earlier scroll listeners so the one below is the only one tracking
                // isUserScrolling.
                segmentRecyclerView?.clearOnScrollListeners()
                segmentRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // A finger drag marks the scroll as user-driven; later states decide
                        // whether the flag stays.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            isUserScrolling = true
                        }
                        if (isUserScrolling) {
                            // RecyclerView can't scroll
                            if (segmentRecyclerView?.canScrollHorizontally(1) != true &&
                                segmentRecyclerView?.canScrollHorizontally(-1) != true
                            ) {
                                // When the tab bar fits on screen and can't scroll either way,
                                // only the state is recorded and the flag is left as is.
                                scrollState = newState
                                return
                            }
                            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                                // a fling that follows a drag keeps the flag
                                if (newState == RecyclerView.SCROLL_STATE_SETTLING &&
                                    scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                                ) {
                                    return
                                }
                                // Any other non-idle state, e.g. settling after an idle state from
                                // a programmatic smooth scroll, clears the flag; idle keeps it.
                                isUserScrolling = false
                            }
                        }
                        scrollState = newState
                    }
                })
            }

            // Applies the highlight, scrolls the bar to it and rebinds every tab.
            segmentAdapter?.apply {
                this.selectedIndex = selectedIndex
                segmentRecyclerView?.smoothScrollToPosition(selectedIndex)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Jumps the grid to an episode if it is already loaded, otherwise loads the whole segment
     * through the view model. onFailed runs only after a failed load, once the loading state has
     * been reset.
     */
    private fun scrollToSeries(segment: Int, episodeNumber: Long, onFailed: () -> Unit) {
        var seriesIdx = -1
        for (i in seriesChooseItemAdapter.getSeriesList().indices) {
            // Matches on episodeCount, which this code treats as the episode number; finding the
            // segment's first episode means that segment is already in the list.
            if (seriesChooseItemAdapter.getSeriesList()[i].episodeCount == episodeNumber.toInt()) {
                seriesIdx = i
                break
            }
        }
        if (seriesIdx >= 0) {
            layoutManager?.scrollToPositionWithOffset(seriesIdx, 0)
        } else {
            // The flag and the spinner are reset in both callbacks, so a failed load doesn't block
            // later pulls.
            isLoadingMore = true
            loadingView?.visibility = View.VISIBLE
            vm.loadSegmentData(segment, object : LoadMoreCallback<SeriesState> {
                override fun onSuccess(list: List<SeriesState>, hasMore: Boolean, fromRemote: Boolean) {
                    // Passing episode 0 makes updateSeriesList scroll to the first item whose
                    // watchedIndex equals the loaded segment.
                    updateSeriesList(segment, 0, true)
                    refreshLayout?.setRefreshing(false)
                    loadingView?.visibility = View.GONE
                    isLoadingMore = false
                }
                override fun onFail(e: Exception?, code: Int) {
                    refreshLayout?.setRefreshing(false)
                    loadingView?.visibility = View.GONE
                    isLoadingMore = false
                    onFailed()
                }
            })
        }
    }

    /**
     * Replaces the grid's data with vm.getSegmentList for the view model's loadSeriesId and the
     * given segment. It can scroll to a target item, then passes the refresh layout whether
     * segments remain past each end.
     */
    private fun updateSeriesList(segment: Int, episodeNumber: Int, shouldScroll: Boolean) {
        val anchorSegment = vm.loadSeriesId
        val seriesChooseList = vm.getSegmentList(anchorSegment, segment)
        seriesChooseItemAdapter.setSeriesList(seriesChooseList)
        seriesChooseItemAdapter.notifyDataSetChanged()
        if (shouldScroll) {
            var seriesIdx = -1
            for (i in seriesChooseList.indices) {
                val series = seriesChooseList[i]
                // A positive episodeNumber picks the item with that episodeCount; zero or less
                // picks the first item whose watchedIndex equals the segment.
                val matches = if (episodeNumber > 0) {
                    series.episodeCount == episodeNumber
                } else {
                    series.watchedIndex == segment
                }
                if (matches) {
                    seriesIdx = i
                    break
                }
            }
            // With no match the grid goes to the top of the new list.
            seriesIdx = if (seriesIdx < 0) 0 else seriesIdx
            layoutManager?.scrollToPositionWithOffset(seriesIdx, 0)
        }
        // With segmentCount 3 and last watchedIndex 2, 2 >= 2 marks the end as reached; with
        // segmentCount 0, -1 is the bound and an empty list's 0 already passes.
        val endReached = seriesChooseItemAdapter.getLastSeriesId() >= segmentCount - 1
        refreshLayout?.b(!endReached)
        // Only watchedIndex 0 at the head counts as the start, and an empty list reports 0, so it
        // counts as at the start as well.
        val startReached = seriesChooseItemAdapter.getFirstSeriesId() == 0
        refreshLayout?.c(!startReached)
    }

    private fun getTotalEpisodeCount(): Int {
        val allSeries = vm.getSeriesItems()
        // The first series item supplies the album-wide count; a null or empty list gives 0.
        return if (allSeries.isNullOrEmpty()) 0 else allSeries[0].getAlbumEpisodeCount()
    }

    private fun getSeriesInfo(): Album? {
        val allSeries = vm.getSeriesItems()
        return if (allSeries.isNullOrEmpty()) null else allSeries[0].openAlbumInfo.parseSeriesInfo()
    }

    /**
     * Reads the charge flag from the first series item's album info; false when there are no
     * items.
     */
    private fun shouldShowTitleCharge(): Boolean {
        val series = vm.getSeriesItems()
        return if (series.isNullOrEmpty()) false else series[0].openAlbumInfo.isChargeSeries
    }


    /**
     * Returns only when the title is non-null and blank; a null title still goes on and is set as
     * the text.
     */
    private fun bindTitle(Album: Album) {
        if (Album.title?.isBlank() == true) {
            return
        }

        titleView?.let { it.text = Album.title }
        if (shouldShowTitleCharge()) {
            titleChargeView?.visibility = View.VISIBLE
            // Width is read in a post so layout has run; the title may then use only the wrap's
            // width minus the charge icon's width.
            findViewById<LinearLayout>(R.id.series_choose_title_wrap)?.post {
                val maxWidth =
                    (findViewById<LinearLayout?>(R.id.series_choose_title_wrap)?.width ?: 0) -
                            (findViewById<ImageView?>(R.id.series_choose_title_charge)?.width ?: 0)
                // A zero or negative result, e.g. before either view has a width, leaves the
                // title's max width unchanged.
                if (maxWidth > 0) {
                    titleView?.maxWidth = maxWidth
                }
            }
        }
    }

    private fun bindEpisodeCount(Album: Album) {
        val totalEpisodeCount = Album.seqsCount
        // With a count of 0 the description is hidden and no text is set.
        if (totalEpisodeCount == 0) {
            descView?.visibility = View.GONE
            return
        } else {
            descView?.visibility = View.VISIBLE
        }

        // For 40 of 60 episodes out, the update string gets 40; when all 60 are out, the total
        // string gets 60.
        if (Album.latestSeqsCount < totalEpisodeCount) {
            descView?.text =
                String.format(
                    context.getString(R.string.aos_series_update_episode_count),
                    Album.latestSeqsCount
                )
        } else {
            descView?.text =
                String.format(
                    context.getString(R.string.aos_series_total_episode),
                    totalEpisodeCount
                )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSeriesList() {
        recyclerView?.itemAnimator = null
        recyclerView?.isNestedScrollingEnabled = true
        // Three columns; the field keeps the LinearLayoutManager type, which GridLayoutManager
        // extends, so scrollToPositionWithOffset works on it.
        layoutManager = GridLayoutManager(context, 3)
        recyclerView?.layoutManager = layoutManager
        seriesChooseItemAdapter = SeriesChooseItemAdapter()
        seriesChooseItemAdapter.setOnItemClickListener(onItemClickListener)
        recyclerView?.adapter = seriesChooseItemAdapter

        // divider
        recyclerView?.addItemDecoration(
            AmeDecoration2(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )

        // scroll to the anchor series
        layoutManager?.scrollToPositionWithOffset(vm.indexOfAnchor(), 0)


        // Each grid scroll refreshes the highlighted tab; only the first nonzero vertical scroll
        // fires the first-item-show report.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if ((dy < 0 || dy > 0) && shouldReportScroll) {
                    AosEventReporter.reportSeriesFirstItemShow(vm)
                    shouldReportScroll = false
                }
                updateSelectedSegment()
            }
        })
        // Reports an episode-show event each time a grid child is attached whose layout position
        // is a valid index in the current list.
        recyclerView?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val idx = recyclerView?.getChildLayoutPosition(view)
                    .takeIf { it != null && it in seriesChooseItemAdapter.getSeriesList().indices }
                if (idx != null) {
                    AosEventReporter.reportSeriesEpisodeShow(vm, seriesChooseItemAdapter.getSeriesList()[idx])
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })

        // initial list
        val segment = vm.currentIndex
        // The current index is also used as the target episode number, e.g. 45 gives segment
        // floor(45 / 30) = 1, and updateSeriesList looks for episodeCount 45.
        val anchorSegment = Math.floor(segment.toDouble() / EPISODES_PER_SEGMENT).toInt()
        updateSeriesList(anchorSegment, segment, true)
    }

    /**
     * Finds the tab whose range holds the first visible grid item's episode number and highlights
     * it if it changed. While a tab tap is pending it only clears pendingScrollIndex.
     */
    fun updateSelectedSegment() {
        val lm = recyclerView?.layoutManager as? GridLayoutManager ?: return
        val firstVisibleItem: Int = lm.findFirstVisibleItemPosition()
        // Returns when the grid has no first visible item (position -1) or the position is past
        // the list.
        val series = seriesChooseItemAdapter.getSeriesAt(firstVisibleItem) ?: return
        val episodeCount = series.episodeCount.toLong()
        val adapter = segmentAdapter ?: return
        for (section in segments) {
            val start = section.start
            val end = section.end
            // End is exclusive, so episode 31 falls in the tab covering 31–61, not the one ending
            // at 31.
            if (start <= episodeCount && end > episodeCount) {
                val from = adapter.selectedIndex
                if (from != section.position) {
                    // A pending tap skips this change once. Code-driven tab scrolls set
                    // isUserScrolling first.
                    if (pendingScrollIndex < 0) {
                        isUserScrolling = true
                        adapter.selectedIndex = section.position
                        segmentRecyclerView?.smoothScrollToPosition(section.position)
                        adapter.notifyItemChanged(from)
                        adapter.notifyItemChanged(section.position)
                    }
                    // Cleared whenever the visible tab differs from the selected one, whether or
                    // not the highlight moved.
                    pendingScrollIndex = -1
                }
            }
        }
    }

    /**
     * Builds the cover request with a drawable placeholder and centre crop; the album, and so the
     * URL, may be null.
     */
    private fun buildCoverOptions(): ImageRequest2 {
        val Album = getSeriesInfo()
        val options = ImageRequest2(Album?.coverUrl)
        options.setPlaceholder(R.drawable.aos_series_home_img_placeholder)
        options.setScaleType(ImageView.ScaleType.CENTER_CROP)
        return options
    }

    /**
     * Sets a color placeholder, binds the target view, builds the request and passes it to the
     * image service's createMapView.
     */
    fun loadCover(aoAppLoadImageOptions: ImageRequest2, view: RoundImageView?) {
        aoAppLoadImageOptions.setPlaceholder(R.color.aos_const_text_inverse5)
        aoAppLoadImageOptions.bindView(view)
        val build = aoAppLoadImageOptions.build()
        imageService.createMapView(context, build)
    }

    /**
     * Grid adapter over the current list of SeriesState. setSeriesList and setOnItemClickListener
     * must both be called before the adapter is asked for counts or holders, since both fields are
     * lateinit.
     */
    inner class SeriesChooseItemAdapter<VH : AosRecyclerItemViewHolder<SeriesState>> :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        lateinit var listOfCurrentSeries: List<SeriesState>
        private lateinit var onItemClickListener: OnItemClickListener
        /**
         * Tracks holders that are bound and not yet recycled; onBindViewHolder adds them and
         * onViewRecycled unbinds and removes them.
         */
        private val boundHolders = HashSet<VH>()

        fun getSeriesList(): List<SeriesState> {
            return listOfCurrentSeries
        }

        fun setSeriesList(listOfCurrentSeries: List<SeriesState>) {
            this.listOfCurrentSeries = listOfCurrentSeries
        }

        /**
         * Only holders of type VH are unbound; the cast is unchecked because of erasure.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            (holder as? VH)?.let {
                it.unbind()
                boundHolders.remove(it)
            }
        }

        /**
         * Every holder made by onCreateViewHolder is cast to VH unchecked and bound to the item at
         * its position.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as VH
            holder.bind(listOfCurrentSeries[position], position)
            boundHolders.add(holder)
        }

        /**
         * Every row is a SeriesChooseItemViewHolder sharing the view model and the click listener.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return SeriesChooseItemViewHolder(
                vm,
                LayoutInflater.from(context).inflate(R.layout.seriese_choose_item, parent, false),
                onItemClickListener
            )
        }

        override fun getItemCount(): Int = listOfCurrentSeries.size

        fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
            this.onItemClickListener = onItemClickListener
        }

        /**
         * Last item's watchedIndex, used as a segment index by the pull and end checks; 0 for an
         * empty list.
         */
        fun getLastSeriesId() = listOfCurrentSeries.lastOrNull()?.watchedIndex ?: 0

        fun getFirstSeriesId() = listOfCurrentSeries.firstOrNull()?.watchedIndex ?: 0

        /**
         * Bounds-checked lookup returning null for negative or too-large indices instead of
         * throwing.
         */
        fun getSeriesAt(index: Int): SeriesState? = if (index < listOfCurrentSeries.size && index >= 0) {
            listOfCurrentSeries[index]
        } else {
            null
        }
    }

    override fun getActivity(): Activity = hostActivity

    override fun getDialog(): Dialog = this

    /**
     * Skips showing when the host activity is finishing.
     */
    override fun show() {
        if (hostActivity.isFinishing) {
            return
        }
        super.show()
    }

    fun setListener(listener: BottomSheetVisibilityListener?) {
    }

    override fun getBottomSheetTheme(): Int = -1

    /**
     * Passed to the adapter and from there to every SeriesChooseItemViewHolder it creates.
     */
    interface OnItemClickListener {
        /**
         * seriesList点击事件
         *
         * @param series 当前点击剧集实体
         */
        fun onSeriesClick(series: SeriesState?)
    }
}
