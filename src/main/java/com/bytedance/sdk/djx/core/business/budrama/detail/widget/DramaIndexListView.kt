/*
 * Shows an episode picker: a row of range labels above a four-column grid of episode cells, with
 * each label covering up to 40 episodes. selectEpisode builds the labels and clicks the one
 * holding the current episode, which fills the adapter with that range, marks the episode as
 * playing and scrolls to it. updateSelection later moves the playing mark within the page already
 * shown. Cell taps and the close button report through mDramaListDialogListener.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.Logger
import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaListDialog.EpisodeItem
import com.bytedance.sdk.djx.utils.DimensionUtils
import com.evsaria.android.sp_module.shortplay.R

import kotlin.math.min

class DramaIndexListView : RelativeLayout {

    private var recyclerView: RecyclerView? = null
    private var adapter: DramaListAdapter? = null
    private var labelLayout: LinearLayout? = null
    private var selectedLabel: TextView? = null
    private val labelViews: MutableList<TextView> = mutableListOf()
    /**
     * Gets onProgress with the episode number when a cell is tapped, and onComplete when the close
     * button is tapped; with no listener set, both taps do nothing.
     */
    var mDramaListDialogListener: ProgressCallback? = null
    private var closeButton:ImageView

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.djx_drama_list_view,this,true)
        recyclerView = findViewById(R.id.djx_drama_list_recycler_view)
        closeButton = findViewById(R.id.iv_drama_list_icon_close)
        DimensionUtils.setTouchArea(closeButton,DimensionUtils.dp(10f),DimensionUtils.dp(10f),DimensionUtils.dp(10f),DimensionUtils.dp(10f))
        closeButton.setOnClickListener { mDramaListDialogListener?.onComplete() }
        // The span count 4 must match GridSpaceItemDecoration and the divisor in
        // createItemViewHolder, or the cell widths and gaps no longer line up.
        recyclerView?.layoutManager = GridLayoutManager(context,4,RecyclerView.VERTICAL,false)
        adapter = DramaListAdapter(object :OnItemClickListener {
            override fun onItemClick(item: EpisodeItem) {
                mDramaListDialogListener?.onProgress(item.episodeNumber)
            }
        })

        recyclerView?.addItemDecoration(GridSpaceItemDecoration(4,DimensionUtils.dp(8f),DimensionUtils.dp(8f)))
        recyclerView?.adapter = adapter
    }

    /**
     * The adapter starts empty and is filled only by a label click, so this must run before
     * updateSelection has anything to update.
     */
    fun selectEpisode(episodesTotal:Int,episodeNum: Int){
        buildLabels(episodesTotal,episodeNum)
        // If episodeNum is in no range, such as 0 or a number above the total, no label is
        // selected and the grid keeps its old items.
        selectedLabel?.performClick()
        // Turns the episode into its index within its 40-episode page: episode 45 gives 44 % 40 =
        // 4, the fifth cell of 41-80, and episode 0 is clamped to index 0.
        val positionToScroll = maxOf(0, episodeNum - 1) % 40
        recyclerView?.layoutManager?.scrollToPosition(positionToScroll)
    }

    /**
     * If the episode lies on another page, every cell ends up unmarked. The new list is built
     * first because setItems clears items before copying.
     */
    fun updateSelection(episodeNum: Int){
        adapter?.let {
            val items:MutableList<EpisodeItem> = mutableListOf()
            it.items.forEach {item->
                items.add(EpisodeItem(item.episodeNumber,item.episodeNumber == episodeNum))
            }
            it.setItems(items)
        }
    }

    /**
     * Labels are removed from the layout found on the previous call before it is looked up again,
     * so repeated calls do not stack labels.
     */
    private fun buildLabels(total: Int, episodeNum: Int){
        labelViews.clear()
        selectedLabel = null
        labelLayout?.removeAllViews()
        labelLayout = findViewById(R.id.djx_drama_list_label_layout)
        // Each label covers a range of up to 40 episodes
        for (i in 1..total step 40) {
            // For a total of 95 this gives 1-40, 41-80 and 81-95; a total of 0 or less gives no
            // labels.
            val endEpisode = min(i + 39, total)
            val label = String.format("%d-%d", i, endEpisode)

            val textView = TextView(context)

            textView.text = label
            if (i <= episodeNum && endEpisode >= episodeNum) {
                textView.setTextColor(context.resources.getColor(R.color.sp_alpha_80_c7))
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                selectedLabel = textView
            } else {
                textView.setTextColor(context.resources.getColor(R.color.sp_alpha_60_c7))
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            // The listener captures this label's range and the episodeNum passed to buildLabels,
            // so switching pages marks that episode, not one set later by updateSelection.
            textView.setOnClickListener {
                selectedLabel?.let {
                    it.setTextColor(context.resources.getColor(R.color.sp_alpha_60_c7))
                    it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                selectedLabel = textView
                selectedLabel?.let {
                    it.setTextColor(context.resources.getColor(R.color.sp_alpha_80_c7))
                    it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                // end is exclusive in newItems, hence the +1.
                adapter?.setItems(newItems(i, endEpisode+1,episodeNum))
            }

            labelViews.add(textView)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = DimensionUtils.dp(12f)
            }
            labelLayout?.addView(textView,layoutParams)
        }
    }

    private fun newItems(start: Int,end:Int,selectedEpisode:Int):MutableList<EpisodeItem>{
        return mutableListOf<EpisodeItem>().apply {
            for (i in start until end) {
                add(EpisodeItem(i,i == selectedEpisode))
            }
        }
    }

    inner class DramaListAdapter(
        private val listener:OnItemClickListener
    ):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        val items:MutableList<EpisodeItem> = mutableListOf()
        private val aspectRatio = 1.9512196f
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as DramaListIndexViewHolder,position)
        }

        /**
         * A null argument throws at the !! assertion, and every call rebinds the whole grid.
         */
        fun setItems(newItems:List<EpisodeItem>?){
            items.clear()
            items.addAll(newItems!!)
            notifyDataSetChanged()
        }

        fun bindItem(holder: DramaListIndexViewHolder, position:Int){
            holder.title.text = String.format("第%s集",items[position].episodeNumber)
            val visibility = if (items[position].playing) View.VISIBLE else View.GONE
            holder.playingIcon.visibility = visibility
            holder.itemLayout.isSelected = items[position].playing
            // position is fixed at bind time, but items is read again on click, so the click
            // reports whatever item sits at that index then.
            holder.itemView.setOnClickListener {
                listener.onItemClick(items[position])
            }
        }

        fun createItemViewHolder(parent: ViewGroup, viewType: Int):DramaListIndexViewHolder{
            val view = LayoutInflater.from(context)
                .inflate(R.layout.djx_drama_list_select_item_view, parent, false)
            val layoutParams = view.layoutParams
            if (layoutParams != null) {
                // Before the RecyclerView is laid out its width is 0, and the cell keeps the sizes
                // from its layout file.
                val recyclerViewWidth = recyclerView?.width ?: 0
                // Four columns separated by three spacings
                if (recyclerViewWidth > 0) {
                    // If DimensionUtils.dp(8f) were 24, a width of 1000 would give cells (1000 -
                    // 72) / 4 = 232 wide and 232 / 1.9512196 ≈ 118 high after toInt.
                    layoutParams.width = (recyclerViewWidth - DimensionUtils.dp(8f) * 3) / 4
                    layoutParams.height = (layoutParams.width / aspectRatio).toInt()
                }
                view.layoutParams = layoutParams
            }
            return DramaListIndexViewHolder(view)
        }
    }

    inner class DramaListIndexViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val title:TextView = itemView.findViewById(R.id.djx_drama_list_item_title)
        val playingIcon:View = itemView.findViewById(R.id.djx_drama_list_item_playing_icon)
        val itemLayout:RelativeLayout = itemView.findViewById(R.id.djx_drama_list_item_layout)
    }

    interface OnItemClickListener{
        fun onItemClick(item: EpisodeItem)
    }

    class GridSpaceItemDecoration(private val spanCount:Int,private val rowSpacing: Int,private val columnSpacing: Int):RecyclerView.ItemDecoration(){

        private val TAG = GridSpaceItemDecoration::class.java.simpleName

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val viewPosition = parent.getChildAdapterPosition(view)
            val column = viewPosition % spanCount
            // Splits the gap so each cell gives up the same width and neighbours sit columnSpacing
            // apart. With 4 columns and spacing 24, columns 0-3 get left 0, 6, 12, 18 and right
            // 18, 12, 6, 0, so each gap is 18 + 6 = 24.
            outRect.left = column * columnSpacing / spanCount
            outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
            Logger.d(TAG,"position:$viewPosition"+"    columnIndex: $column"+"    left,right ->${outRect.left},${outRect.right}")
            // Only rows after the first get a top gap, so the first row starts at the top edge.
            if(viewPosition >= spanCount){
                outRect.top = rowSpacing
            }
        }
    }
}
