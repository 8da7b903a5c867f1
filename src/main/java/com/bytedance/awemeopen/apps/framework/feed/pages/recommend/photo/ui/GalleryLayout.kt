/*
 * Shows a row of photo thumbnails with a large preview above, tracking a horizontal finger
 * position to pick a slide and report it through a callback. When all thumbnails fit on screen,
 * the touch x is hit-tested against the strip directly. When they overflow, the strip gets 15%
 * side padding and the touch x is mapped proportionally onto the item list, scrolling the strip to
 * match. Each selection change animates the new item wider and the previous one narrower, updates
 * the counter text and loads the preview image. The scroll listener re-runs the selection with the
 * last touch coordinates once scrolling goes idle.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.apps.framework.utils.dpToPx
import com.bytedance.awemeopen.bizmodels.feed.ImageUrlStruct
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import kotlin.math.abs
import kotlin.math.roundToInt

class GalleryLayout @JvmOverloads constructor(
    private val ctx: Context,
    attr: AttributeSet? = null,
    style: Int = 0
) : RelativeLayout(ctx, attr, style) {

    /**
     * Only read by cancelPendingCallbacks, which removes whichever of these is set from the main
     * handler.
     */
    private var pendingSettleRunnable: Runnable? = null
    private var pendingScrollRunnable: Runnable? = null

    /**
     * Last raw screen coordinates passed to updateSelection; scrollSlidesToTouch and the
     * idle-scroll callback reuse them, and reset sets them back to 0.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f

    /**
     * Replaced on every updateSelection call and cleared by reset, so results go only to the most
     * recent caller.
     */
    private var selectListener:((SelectResult)->Unit) ?= null

    /**
     * Cleared by setData so the first overflowing touch after new data recomputes edgePadding and
     * reapplies it.
     */
    private  var  paddingApplied = false
    private  var edgePadding = 0

    companion object {
        /**
         * Lives in the companion object, so once computed from the first instance's screen width
         * it is shared by every GalleryLayout.
         */
        private var maxVisibleCount: Int = -1

        // 宽高比阈值 9:16
        private const val MIN_RATIO_TO_CROP: Float = 9f / 16f

        /**
         * Null slides or a height of 0 or less give ratio 0 and so crop. Example: 1080x1440 gives
         * 0.75, above 0.5625, so FIT_CENTER. 1080x1920 gives exactly 0.5625, which is not greater,
         * so CENTER_CROP.
         */
        private fun pickScaleType(slide: ImageUrlStruct?): ImageView.ScaleType {
            val ratio = if (slide == null || slide.height <= 0) 0f
            else slide.width.toFloat() / slide.height
            // 宽高比大于 9:16 -> 完整显示不裁切；否则裁切填满
            return if (ratio > MIN_RATIO_TO_CROP ) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        }
    }


    /**
     * Called from the scroll listener whenever the strip moves horizontally.
     */
    interface GalleryListener{
        fun onScroll();
    }

    private lateinit var previewImage: AoImageView
    private lateinit var recyclerView: GalleryRecyclerView
    private lateinit var numberText: DmtTextView
    private lateinit var countText: DmtTextView
    private lateinit var topSpace: View
    private lateinit var previewMask: View
    private lateinit var smoothScroller: LinearSmoothScroller
    private lateinit var thumbnailAdapter: ThumbnailAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private var galleryListener:GalleryListener ?= null

    /**
     * The item view currently shown enlarged; its Long tag under gallery_item_holder_view records
     * when it was selected, for the 200 ms debounce in selectView.
     */
    private var selectedView: View? = null
    private var selectedPosition:Int = 0

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Height of the top spacer captured from its inflated layout params, so showContent can
     * restore it.
     */
    private  var topSpaceHeight:Int = 0;

    /**
     * Per-instance result of isOverflowing. It stays set until reset nulls it, so a later setData
     * alone does not recompute it.
     */
    private var overflowCache: Boolean? = null

    /**
     * Each width animation runs for half of this, 200 ms.
     */
    private var animationDuration = 400L
    private var innerViewAnimator: ValueAnimator? = null
    private var prevInnerViewAnimator: ValueAnimator? = null
    private var innerView:View? = null;
    private var prevOuterView:View?=null;

    private var innerItemAnimator: ValueAnimator? = null
    private var outerItemAnimator: ValueAnimator? = null
    private var innerItemView:View? = null;
    private var outerItemView:View?=null;
    /**
     * Set by scrollToItem to the item it enlarged without animation (prevOuterView is that item's
     * inner image); updateSelection shrinks both back to 37dp and 33dp before the next different
     * selection.
     */
    private var outerView: View? = null
    private var prevInnerView:View?=null;


    /**
     * On idle, selection is recomputed from the stored touch point, so the highlighted item
     * follows the finger after a fling or a scrollBy settles.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateSelection(lastRawX, lastRawY, selectListener);

            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Vertical-only movement (dx 0) does not notify the gallery listener.
            if(dx!=0){
                galleryListener?.onScroll()
            }
            Log.d("slides_smoth","onScrolled dx:"+dx+" ")
        }
    }


    init {
        LayoutInflater.from(ctx).inflate(R.layout.aos_familiar_gallery_layout, this, true)

        previewImage = findViewById(R.id.preivew_image)
        recyclerView = findViewById(R.id.gallery_recycle_view);
        numberText = findViewById(R.id.number_tv)
        topSpace = findViewById(R.id.top_space)
        topSpaceHeight = topSpace.layoutParams.height
        previewMask = findViewById(R.id.preivew_mask)
        numberText.setText("")

        countText = findViewById(R.id.count_tv)

        // LinearSmoothScroller treats this value as milliseconds per pixel. At 480 dpi it is about
        // 0.21 ms per pixel, so 1000 px take roughly 208 ms.
        smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return 100f / displayMetrics.densityDpi
            }
        }

        thumbnailAdapter = ThumbnailAdapter()
        recyclerView.adapter = thumbnailAdapter
        recyclerView.addOnScrollListener(scrollListener)
        layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager

    }

    fun getCtx(): Context {
        return ctx
    }

    fun hideContent(){
        previewImage.visibility = View.GONE;
        topSpace.visibility = View.GONE;
    }

    fun showContent(){
        previewImage.visibility = View.VISIBLE;
        topSpace.visibility = View.VISIBLE;
        val params = topSpace.layoutParams
        params.height = topSpaceHeight
    }

    /**
     * In overflow mode the work goes to scrollSlidesToTouch. Otherwise the touch is hit-tested at
     * a fixed y of 25dp inside the strip, so only the horizontal position matters. Touching the
     * already selected item does nothing. A miss reports the current position without changing it.
     */
    fun updateSelection(rawX: Float, rawY: Float, listener: ((SelectResult) -> Unit)?) {
        selectListener = listener;
        lastRawX = rawX
        lastRawY = rawY
        if(isOverflowing()){
            scrollSlidesToTouch();
            return;
        }

        val xy = toRecyclerCoords(rawX, rawY)

        // x is clamped into the strip by toRecyclerCoords, so touches left or right of the strip
        // still hit the nearest edge child if one is there.
        val selectItemView = recyclerView.findChildViewUnder(
            xy[0]
            ,dpToPx(context,25F),
        )

        if(selectItemView!=null && selectItemView != selectedView ){
                // Undoes the static enlargement made by scrollToItem before selectView animates
                // the new item. Otherwise that item would stay at 64dp, since selectView's shrink
                // only targets selectedView.
                prevOuterView?.let {
                    setViewWidth(it,dpToPx(context,33F).toInt())
                    outerView?.let {
                        setViewWidth(it,dpToPx(context,37F).toInt())
                    }
                    outerView=null;
                    prevOuterView=null;
                }
                val selectItemPos = recyclerView.getChildAdapterPosition(selectItemView);
                selectView(selectItemView,selectItemPos,false);
                if(selectItemPos>-1 && previewImage.visibility == View.VISIBLE){
                    loadPreviewImage(selectItemPos)
                }
        }

        // outOfBounds is true when the touch is more than three strip heights above the strip top.
        // Example: strip 120 px high, touch 400 px above it gives -400 + 360 < 0.
        if(selectItemView==null){
            Log.d("GalleryLayout",  "jdoe-tag #selectItem selectItemView=$selectItemView")

            cancelPendingCallbacks();
            val outOfBounds = xy[1] + recyclerView.height * 3 < 0
            selectListener?.invoke(SelectResult(selectedPosition,outOfBounds,false))
        }
    }

    /**
     * Index -1, from a detached child, or a hidden preview skips loading. The scale type depends
     * on the slide's aspect ratio via pickScaleType.
     */
    private  fun  loadPreviewImage(selectItemPos:Int){
        if(selectItemPos > -1 && previewImage.visibility == View.VISIBLE){
            previewImage.loadImage(ImageRequest2(thumbnailAdapter.items.get(selectItemPos).urlList).apply {
                setPlaceholder(R.drawable.aos_common_feed_ic_video_loading_background)
                setScaleType(pickScaleType(thumbnailAdapter.items.get(selectItemPos)))
            })
        }
    }

    fun setGalleryLayoutListener(listener: GalleryListener?){
        this.galleryListener = listener;
    }

    /**
     * Maps the touch x linearly across the padded middle 70% of the screen onto item indices.
     * Touches inside either 15% margin jump to the first or last item. Returns early when the
     * target is already selected, so small finger moves inside one slot cause no scroll.
     */
    private fun scrollSlidesToTouch(){
        val width = ScreenUtils2.getScreenWidth(context);
        if(!paddingApplied){
            applyEdgePadding(width)
        }

        // 1. 判断是否落入范围
        if (!isWithinEdgePadding(width)) {
            // The left margin smooth-scrolls to item 0 while the right margin jumps without
            // animation to the last item. Both then select through scrollAndSelect.
            if(lastRawX < edgePadding){
                recyclerView.smoothScrollToPosition(0);
                scrollAndSelect(0,false);
            }else{
                recyclerView.scrollToPosition(thumbnailAdapter.itemCount-1);
                scrollAndSelect(thumbnailAdapter.itemCount-1,false);
            }
            return;
        }

        // 2. 归一化 [0..1]
        val xClamped = (lastRawX - edgePadding).coerceAtMost(width.times(0.7f))
        // Example: width 1080, edgePadding 162, touch at 540 gives xClamped 378 and ratio 0.5;
        // with 20 items targetIndex is 10. A ratio of 1 would give 20, which the cap turns into
        // 19.
        val ratio = xClamped / width.times(0.7f);

        // 3. 映射到列表
        var targetIndex = (ratio * thumbnailAdapter.itemCount).toInt()
            .coerceAtMost(thumbnailAdapter.itemCount - 1)

        if(selectedPosition == targetIndex){
            return ;
        }
        // Target scroll offset assuming every item is 37dp wide. At that offset item targetIndex's
        // left edge sits at the finger's x before padding.
        val scrollDistance =   dpToPx(context,37F) * targetIndex - lastRawX
        Log.d("slides_smoth","slidesInGallery scrollDistance:"+scrollDistance+" lastRawX:"+lastRawX+" lastRawY:"+lastRawY);
        val finalTarget = targetIndex
        // scrollBy moves by the target offset minus the current one, so repeated calls converge
        // instead of accumulating.
        val scrollX = getScrollXDistance();
        recyclerView.scrollBy(-(scrollX-scrollDistance.toInt()),0);
        loadPreviewImage(targetIndex)
        scrollAndSelect(finalTarget,false);
    }


    /**
     * If the item is not laid out yet, selection is deferred to the next global layout pass, when
     * the view should exist.
     */
    private fun scrollAndSelect(position: Int,smooth:Boolean) {
        if(smooth){
            recyclerView.smoothScrollToPosition(position)
        }

        val v = layoutManager.findViewByPosition(position)
        if( v!= null){
            selectView(v, position, true)
        }else {
            // 等布局完成后再绑定
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    // 布局完成后再取一次目标 View
                    layoutManager.findViewByPosition(position)?.let {
                        selectView(it, position, true)
                    }
                    // The listener removes itself after one layout pass. If the view is still
                    // missing then, that selection is dropped.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this);
                }

            });

        }
    }

    /**
     * Padding is 15% of screen width per side, e.g. 162 px on a 1080 px screen. The listener is
     * told with isFullScreenSlides true, and the counter text is posted so it updates after the
     * current frame.
     */
    private  fun applyEdgePadding(width:Int){
        edgePadding = (width*0.15).toInt();

        recyclerView.setPadding(edgePadding, 0, edgePadding, 0)
        paddingApplied = true;
        selectListener?.invoke(SelectResult(selectedPosition,false,true))
        post {
            numberText.setText((selectedPosition+1).toString());
        }

    }

    /**
     * Bounds are inclusive, so a touch exactly at edgePadding still counts as inside.
     */
    private fun isWithinEdgePadding(width: Int): Boolean {
        // 判断 lastRawX 是否落入 slides RecyclerView 区域
        return lastRawX >= edgePadding && lastRawX <= width - edgePadding
    }

    /**
     * Estimates how far the strip has scrolled from the first visible item's right edge. Example:
     * 37dp = 111 px, first visible position 2 with right at 50 gives 111 * 3 - 50 = 283 px. A
     * missing view counts its right as 0.
     */
    private  fun getScrollXDistance() :Int{
        val lm = layoutManager

        val firstVisiblePosition = (lm as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        val firstView = lm.findViewByPosition(firstVisiblePosition)

        return (dpToPx(context,37F).toInt() * (firstVisiblePosition + 1)) - ( firstView?.right ?: 0)
    }



    fun   isOverflowing():Boolean{
        if (overflowCache != null) {
            return overflowCache == true;
        }

        if(maxVisibleCount > 0){
            overflowCache = thumbnailAdapter.itemCount > maxVisibleCount;
            return overflowCache == true;
        }

        // Screen width divided by the 37dp item width, plus one for a partial item. Example: 1080
        // px and 111 px items give 9 + 1 = 10, so 11 or more items overflow.
        maxVisibleCount = ScreenUtils2.getScreenWidth(getContext()) / dpToPx(context,37F).toInt() + 1;
        overflowCache = thumbnailAdapter.itemCount > maxVisibleCount;

        return overflowCache == true;
    }


    /**
     * Two independent parts. A view change starts the grow/shrink animations unless the previous
     * selection is under 200 ms old. A position change updates selectedPosition, the counter and
     * the listener. A debounced view change can therefore still report a new position.
     */
    fun selectView(selectItemView: View,position:Int,forceLoadImage:Boolean) {

        if (selectItemView != selectedView ) {
            // For the first selection selectedView is null, the timestamp is 0 and the difference
            // is huge, so the animation always runs.
            val lastTimeStamp = (selectedView?.getTag(R.id.gallery_item_holder_view) as? Long)?:0L;
            val delta = lastTimeStamp - System.currentTimeMillis()
            // 间隔小于 200ms 视为抖动，忽略
            if (abs(delta) >= 200) {
                // Cancelling first makes each running animator snap its old view to its end width
                // through onAnimationCancel, before the target fields are pointed at new views.
                cancelAnimators()
                innerItemView = (selectItemView as? ViewGroup)?.findViewById(R.id.gallery_item_view)
                outerItemView = selectItemView;
                animateItemGrow()
                innerView = (selectedView as? ViewGroup)?.findViewById(R.id.gallery_item_view)
                prevInnerView = selectedView;
                animateItemShrink()

                selectedView = selectItemView;
                selectedView?.setTag(R.id.gallery_item_holder_view,System.currentTimeMillis())
            }
        }

        if (selectedPosition != position) {
            selectedPosition = position
            val stripLoc = IntArray(2)
            recyclerView.getLocationOnScreen(stripLoc)
            val pst = stripLoc[1]
            // True when the finger is more than 100dp above the strip's top edge on screen.
            val outOfBounds = pst - lastRawY > dpToPx(context,100F);
            Log.d("slides_smoth","outOfBounds:"+outOfBounds)
            selectListener?.invoke(SelectResult(selectedPosition,outOfBounds,forceLoadImage));
            numberText.setText(if (position == -1) "" else (position + 1).toString())
        }

    }

    /**
     * Shrinks the previously selected item: its inner image from 44dp to 33dp and the item itself
     * from 64dp to 37dp. Both targets may be null on the first selection, and setViewWidth ignores
     * null.
     */
    private fun animateItemShrink() {
        innerViewAnimator = ValueAnimator.ofFloat(44F, 33F).apply {
            duration = animationDuration/2
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                setViewWidth(innerView,dpToPx(context,value).toInt())
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    innerViewAnimator = null
                }
                override fun onAnimationCancel(animation: Animator) {
                    setViewWidth(innerView,dpToPx(context,33F).toInt())
                    innerViewAnimator = null
                }
            })
            start()
        }
        // outer 变小
        prevInnerViewAnimator = ValueAnimator.ofFloat(64F, 37F).apply {
            duration = animationDuration/2
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                setViewWidth(prevInnerView,dpToPx(context,value).toInt())
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    prevInnerViewAnimator = null
                }
                override fun onAnimationCancel(animation: Animator) {
                    setViewWidth(prevInnerView,dpToPx(context,37F).toInt())
                    prevInnerViewAnimator = null
                }
            })
            start()
        }
    }

    /**
     * Grows the newly selected item: inner image 33dp to 44dp, whole item 37dp to 64dp. A cancel
     * jumps straight to the final width.
     */
    private fun animateItemGrow() {
        innerItemAnimator = ValueAnimator.ofFloat(33F, 44F).apply {
            duration = animationDuration/2
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                setViewWidth(innerItemView,dpToPx(context,value).toInt())
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    innerItemAnimator = null
                }
                override fun onAnimationCancel(animation: Animator) {
                    setViewWidth(innerItemView,dpToPx(context,44F).toInt())
                    innerItemAnimator = null
                }
            })
            start()
        }


        // outer 变大
        outerItemAnimator = ValueAnimator.ofFloat(37F, 64F).apply {
            duration = animationDuration/2
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                setViewWidth(outerItemView,dpToPx(context,value).toInt())
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    outerItemAnimator = null
                }
                override fun onAnimationCancel(animation: Animator) {
                    setViewWidth(outerItemView,dpToPx(context,64F).toInt())
                    outerItemAnimator = null
                }
            })
            start()
        }
    }

    /**
     * Changes only the layout width and requests a new layout. A null view or one without layout
     * params does nothing.
     */
    fun setViewWidth(view: View?, width: Int) {
        val layoutParams = view?.layoutParams
        layoutParams?.width = width
        view?.requestLayout()
    }


    private fun cancelAnimators() {
        innerItemAnimator?.cancel()
        outerItemAnimator?.cancel()
        innerViewAnimator?.cancel()
        prevInnerViewAnimator?.cancel()
    }



    /**
     * Removes the stored runnables from the main-thread handler; one that already ran or was never
     * set is skipped.
     */
    private  fun cancelPendingCallbacks() {
        pendingScrollRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingSettleRunnable?.let { mainHandler.removeCallbacks(it) }
    }


    private fun toRecyclerCoords(rawX: Float, rawY: Float): FloatArray {
        val out = FloatArray(2)
        val loc = IntArray(2)
        recyclerView.getLocationOnScreen(loc) // 以 View 左上角为 0
        // x is clamped to at least 5 and at most the strip width, with the upper bound raised to 5
        // for a zero-width strip. y is left unclamped and is negative above the strip.
        out[0] = (rawX - loc[0]).coerceIn(5f, recyclerView.width.toFloat().coerceAtLeast(5f))
        out[1] = (rawY - loc[1])
        return out
    }

    /**
     * Returns the view to an unselected state for reuse: the selected item's first child loses its
     * background and scales back to 1 over 200 ms, and the counter and listener are cleared.
     */
    fun reset(){
        lastRawX = 0f;
        lastRawY = 0f;
        val itemView = (selectedView as? ViewGroup)?.getChildAt(0)
        itemView?.setBackgroundDrawable(null);
        itemView?.animate()?.apply {
            scaleX(1f)
            scaleY(1f)
            duration=200
            start()
        }
        selectedView=null;
        selectedPosition=0;
        numberText.setText("")
        selectListener = null;
        // Acts only when the layout manager is a SlidesGalleryLayoutManager reporting needsReset.
        if((layoutManager as? SlidesGalleryLayoutManager)?.needsReset()==true){
            (layoutManager as? SlidesGalleryLayoutManager)?.setOffset(0);
            (layoutManager as? SlidesGalleryLayoutManager)?.resetState();
        }
        recyclerView.removeAllViews();
        // Forces isOverflowing to recompute against the item count set next.
        overflowCache=null;
    }

    /**
     * The adapter copies the list and refreshes all rows; countText shows the total.
     */
    fun setData(items:List<ImageUrlStruct>){
        paddingApplied = false;
        thumbnailAdapter.setItems(items);
        countText.setText(items.size.toString());
    }

    /**
     * When items fit, the item is scrolled to an offset proportional to its index, e.g. index 3 of
     * 6 on a 1080 px screen gives 540 px, and then drawn enlarged after layout. When overflowing,
     * only selectedPosition changes.
     */
    fun scrollToItem(position:Int){
            selectedPosition = position;
            if(!isOverflowing()){
                numberText.setText(if (position == -1) "" else (position + 1).toString())
                var percentage = 0f
                if (thumbnailAdapter.itemCount > 0) {
                    percentage = position.times(1.0f).div(thumbnailAdapter.itemCount)
                }

                val offset = ScreenUtils2.getScreenWidth(getContext()).times(percentage)
                (layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(position, offset.toInt())

                // One-shot listener that sets the enlarged widths directly, without animation, and
                // keeps the views in outerView and prevOuterView so updateSelection can shrink
                // them later.
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        outerView = layoutManager.findViewByPosition(selectedPosition)
                        prevOuterView = (outerView as? ViewGroup)?.findViewById(R.id.gallery_item_view)
                        prevOuterView?.let {
                            setViewWidth(it, dpToPx(context,44F).toInt())
                        }
                        outerView?.let {
                            setViewWidth(it,dpToPx(context,64F).toInt())
                        }

                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }

                });

            }

    }

    // 点击回调接口
    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Every row is a thumbnail item; the holder cast in onBindViewHolder relies on
     * createItemViewHolder being the only factory.
     */
    class ThumbnailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),View.OnClickListener{

        private var clickListener: ItemClickListener? = null

        val items = mutableListOf<ImageUrlStruct>();

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItemViewHolder(holder as ThumbnailViewHolder,position);
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(parent,viewType);
        }

       /**
        * A null list leaves the adapter empty. The whole list is rebound each time.
        */
       @SuppressLint("NotifyDataSetChanged")
        fun setItems(items:List<ImageUrlStruct>?){
            this.items.clear();
           if(items!=null){
               this.items.addAll(items)
           }
            notifyDataSetChanged();
        }


        fun   createItemViewHolder(parent: ViewGroup, viewType: Int):ThumbnailViewHolder{
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.aos_familiar_gallery_item_view, parent, false)
            view.setOnClickListener(this);
            return ThumbnailViewHolder(view);
        }

        /**
         * The position is stored as the item view's plain tag for onClick. This tag is separate
         * from the keyed timestamp tag used by selectView.
         */
        fun bindItemViewHolder(holder: ThumbnailViewHolder, position: Int){
            holder.bindImage(items.get(position))
            val itemView = holder.itemView
            itemView.setTag(position);
        }

        override fun getItemCount(): Int {
            return items.size;
        }

        /**
         * A view without an Int tag reports position 0.
         */
        override fun onClick(v: View?) {
            if(v!=null){
                clickListener?.onItemClick(v,v?.getTag() as? Int?:0);
            }
        }

    }

    /**
     * Thumbnails are requested at a fixed 32x42dp with 4dp corners, converted using the system
     * display metrics rather than the view's context.
     */
    class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: AoImageView = itemView.findViewById(R.id.gallery_item_view)

        fun bindImage(slide: ImageUrlStruct?) {
            image.loadImage(ImageRequest2(slide?.urlList).apply {
                setFixedDimension(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 32F, Resources.getSystem().displayMetrics
                    ).roundToInt(), TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 42F, Resources.getSystem().displayMetrics
                    ).roundToInt()
                )
                setCornerRadius(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4F, Resources.getSystem().displayMetrics
                ).roundToInt())
                setPlaceholder(  R.drawable.aos_familiar_ic_slides_thumbnail_placeholder)
                setScaleType(ImageView.ScaleType.CENTER_CROP)
            })

        }
    }

    /**
     * The third field is true from applyEdgePadding and carries selectView's forceLoadImage flag
     * otherwise.
     */
    data class   SelectResult(val position:Int,val outOfBounds:Boolean,val isFullScreenSlides:Boolean)
}
