/*
 * Inflates and drives the action-button row shown under a Pangolin feed ad: bindData fills the
 * recommend text, icon, hashtag label and action button from an AdFeedCell, and for app-download
 * ads it registers a download listener. Download callbacks record progress, download state and an
 * icon key in cached fields. Each goes through an update* setter that ignores null and unchanged
 * values, so views are touched only on real changes. release unregisters the listener and clears
 * the cell and context, and the video-player hooks of AdVideoPlayerView do nothing here.
 */
package com.evsaria.android.superb.m_ad.pangolin.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinBindHelper
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadListener
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadState
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerView
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.ViewHelper
import com.evsaria.android.utils.setViewHeight
import com.evsaria.android.utils.setViewWidth
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * actionBtnContainer serves as the inflation parent and is resized and shown on bind, while the
 * row itself is exposed through getView/getActionView.
 */
class PangolinAdViewHolder(private val actionBtnContainer: ViewGroup, private val dependencyCenter: DependencyContainer) : AdVideoPlayerView {

    /**
     * Looked up in the container rather than the inflated row; the !! throws during construction
     * if the container layout lacks this id.
     */
    private val bottomDivider: View = actionBtnContainer.findViewById(R.id.ad_action_btn_bottom_divider)!!

    /**
     * Inflated with attachToRoot false, so the container only supplies layout params and the row
     * is not its child until added elsewhere.
     */
    private val actionView =
            LayoutInflater.from(actionBtnContainer.context).inflate(R.layout.pangolin_ad_feed_cell_part_action_button, actionBtnContainer, false)
    private val recommendTextContainer = actionView.findViewById<View>(R.id.recommend_text_container)!!
    private val recommendTextIcon = actionView.findViewById<SimpleDraweeView>(R.id.recommend_text_icon_view)!!
    private val recommendTextView = actionView.findViewById<TextView>(R.id.recommend_text_tv)!!

    private val actionProgressTv = actionView.findViewById<TextView>(R.id.action_progress_tv)!!
    private val actionIconView = actionView.findViewById<ImageView>(R.id.action_icon_view)!!

    private val actionContainer = actionView.findViewById<View>(R.id.action_container)!!
    private val actionButton = actionView.findViewById<PangolinSimpleAdActionButton>(R.id.action_btn)!!

    private val hashtagLabelContainer = actionView.findViewById<View>(R.id.hashtag_location_ad_label_container)!!
    private val hashtagLabelTv = actionView.findViewById<View>(R.id.ad_label_hashtag_tv)!!
    private val hashtagLabelDivider = actionView.findViewById<View>(R.id.ad_hashtag_ad_label_divier)!!
    private val recommendTextSubContainer = actionView.findViewById<View>(R.id.recommend_text_sub_container)!!

    private var needsRefresh = true

    private var dockerContext: DockerContext? = null
    private var adFeedCell: AdFeedCell? = null

    private var isRecommendAd = false
    private var isBound = false


    /**
     * progressPercent, downloadState and iconKey start null, meaning nothing has been applied yet,
     * and the setters below compare against them to skip repeats.
     */
    private var progressPercent: Int? = null
    private var downloadState: AdDownloadState? = null
    /**
     * Key into actionIconMap: 0 to 7 come from getActionType, and download states reuse 1 for
     * idle, 2 for active and 3 for finished.
     */
    private var iconKey: Int? = null

    override fun getView(): View = actionView

    fun getActionView(): View = actionView
    fun getActionBtn(): View = actionButton

    /**
     * Registered on the ad's bind helper in bindData and removed in release; each callback updates
     * the cached state and progress first, then forwards the same event to actionButton so its
     * label follows along.
     */
    private val downloadListener = object : IPangolinDownloadListener{

        override fun onIdle() {
            updateDownloadState(AdDownloadState.IDLE)
            actionButton.onIdle()
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            updateDownloadState(AdDownloadState.ACTIVE)
            updateProgress(PangolinAdUtil.calcProgressPercent(currBytes, totalBytes))
            actionButton.onDownloadActive(totalBytes, currBytes, fileName, appName)
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            updateProgress(PangolinAdUtil.calcProgressPercent(currBytes, totalBytes))
            updateDownloadState(AdDownloadState.PAUSE)
            actionButton.onDownloadPaused(totalBytes, currBytes, fileName, appName)
        }

        // No progress update here, so the progress text keeps the last percent reported before the
        // failure.
        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            updateDownloadState(AdDownloadState.FAILED)
            actionButton.onDownloadFailed(totalBytes, currBytes, fileName, appName)
        }

        // The finish callback carries no current byte count, so progress is pinned to 100
        // directly.
        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
            updateDownloadState(AdDownloadState.FINISH)
            updateProgress(100)
            actionButton.onDownloadFinished(totalBytes, fileName, appName)
        }

        override fun onInstalled(fileName: String?, appName: String?) {
            updateDownloadState(AdDownloadState.INSTALLED)
            actionButton.onInstalled(fileName, appName)
        }

    }
    override fun sendLogEvent(area: String, buttonType: String, refer: String, value1: Int?, value2: Int?) {
        super.sendLogEvent(area, buttonType, refer, value1, value2)
    }

    /**
     * Example: two onDownloadActive calls both computing 42 set the text once; a null progress
     * returns without touching the cached value.
     */
    private fun updateProgress(progress: Int?){
        progress ?: return
        if (progressPercent == progress) return
        progressPercent = progress
        updateProgressText()
    }

    private fun updateDownloadState(state: AdDownloadState?){
        state ?: return
        if (downloadState == state) return
        downloadState = state
        updateDownloadViews()
    }

    private fun updateIconState(w: Int?){
        w ?: return
        if ( iconKey == w ) return
        iconKey = w
        applyIconResource()
    }

    /**
     * Maps download state to views: idle shows the icon with key 1, active/paused/failed shows the
     * progress text with key 2, and finished/installed hides both with key 3. Keys 2 and 3 hold
     * resource 0, so the previous image is kept but hidden.
     */
    private fun updateDownloadViews(){
        val s = downloadState?: return
        when(s){
            AdDownloadState.NOT_SET, AdDownloadState.IDLE -> {
                actionProgressTv.visibility = View.GONE
                if(!hasValidModel()){
                    actionIconView.visibility = View.GONE
                } else {
                    actionIconView.visibility = View.VISIBLE
                }
                updateIconState(1)
                updateAdState(true)
            }
            AdDownloadState.START,
            AdDownloadState.ACTIVE,
            AdDownloadState.PAUSE,
            AdDownloadState.FAILED -> {
                actionProgressTv.visibility = View.VISIBLE
                actionIconView.visibility = View.GONE
                updateIconState(2)
                updateAdState(false)
            }
            AdDownloadState.FINISH,
            AdDownloadState.INSTALLED ->{
                actionProgressTv.visibility = View.GONE
                actionIconView.visibility = View.GONE
                updateIconState(3)
                updateAdState(false)
            }
            else -> {}
        }
        updateActionVisibility(s)
    }

    /**
     * Needs dockerContext for the string resource, so nothing is written before bind or after
     * release; the percent is the single format argument, e.g. 42.
     */
    private fun updateProgressText(){
        val context = dockerContext ?: return
        val p = progressPercent ?: return
        actionProgressTv.text = String.format(context.getString(R.string.ad_action_button_new_download_progress), p)
    }

    private fun updateAdState(canTouch: Boolean){
        if(getActionType(adFeedCell?.adInfo?.adModel ?: return) != 1){
            return
        }
        return
    }

    private fun resolveActionType(model: AdModel): Int {
        return when (val type = getActionType(model)) {
            1 -> 1
            else -> type
        }
    }

    private fun updateIconVisibility(){
        if(!hasValidModel()) {
            actionIconView.visibility = View.GONE
        } else {
            actionIconView.visibility = View.VISIBLE
        }
    }
    private fun hasValidModel(): Boolean {
        if(adFeedCell?.adInfo?.adModel != null ){
            if(getActionType(adFeedCell?.adInfo?.adModel ?: return true) != 1){
               return true
            } else {
                //应用下载
                return true
            }
        }
        return false
    }

    /**
     * The container becomes INVISIBLE, keeping its space, only for app ads in IDLE or NOT_SET
     * while the download guide is off. The comparison reads the current visibility before the
     * change is posted through AppUtils.runOnUiThread.
     */
    private fun updateActionVisibility(state: AdDownloadState){
        var newState = View.VISIBLE
        if(!AdViewHelper.instance.shouldShowDownloadGuide() && AdCellHelper.isAppAd(adFeedCell)){
            if (state== AdDownloadState.IDLE || state == AdDownloadState.NOT_SET) {
                newState = View.INVISIBLE
            }
        }
        //状态相同.跳过
        if ( newState == actionContainer.visibility) return
        AppUtils.runOnUiThread {
            actionContainer.visibility = newState
        }
    }
    /**
     * Uses the second, light drawable of the pair; a missing key or resource 0 returns early and
     * leaves whatever image was set before.
     */
    private fun applyIconResource(){
        val resId = actionIconMap[iconKey]?.second
        if(resId == null || resId == 0) {
            //不需要图标
            return
        }
        actionIconView.setImageResource(resId)
    }

    /**
     * Each click asks the bind helper's download controller to change the download status; a null
     * controller makes the click do nothing.
     */
    private class DownloadClickListener(private val helper: IPangolinBindHelper) : View.OnClickListener {
        override fun onClick(view: View?) {
            helper.getDownloadController()?.changDownloadStatus()
        }
    }

    private fun applyActionTextColor(){
        dockerContext?.let {
            actionButton.setTextColor(ContextCompat.getColor(it, R.color.c1))
        }
    }

    /**
     * Binding order matters: text and icon are set before adjustRecommendTextWidth measures them,
     * and the download listener is attached only after the button is bound to the cell. A null
     * model hides the row and returns before any listener is registered.
     */
    override fun bindData(dockerContext: DockerContext, cell: AdFeedCell?) {
        this.dockerContext = dockerContext
        adFeedCell = cell
        val adModel = cell?.adInfo?.adModel
        if (adModel == null) {
            this.actionView.visibility = View.GONE
            return
        }
        this.isRecommendAd = AdCellHelper.isVideoAd(cell)
        val canInteract = adModel.commonCanInteract()
        bottomDivider.visibility = if (canInteract) View.VISIBLE else View.GONE
        actionView.visibility = View.VISIBLE
        actionBtnContainer.visibility = View.VISIBLE

        actionBtnContainer.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

        this.recommendTextIcon.visibility = View.VISIBLE
        FrescoHelper.load(recommendTextIcon, arrayListOf(ImageUrlModel(adModel.recommendIcon)))
        val s = AdCellHelper.getRecommendText(cell)
        // An empty recommend text counts as absent, so "" falls back to the author name just like
        // null.
        val recommendText = if ((s?.length ?: 0) > 0) s else null
        this.recommendTextView.text = recommendText ?: AdCellHelper.getAuthorName(adModel)
        this.hashtagLabelContainer.visibility = View.VISIBLE
        this.recommendTextSubContainer.background =
                dockerContext.resources.getDrawable(R.drawable.ad_bg_ad_feed_action_new_recommend_container_left_corner)
        adjustRecommendTextWidth()

        this.actionButton.bindCell(dockerContext, cell, dependencyCenter)

        // Seeds progress at 0 so the text is ready, while the progress view itself stays hidden
        // until a download callback shows it.
        updateProgress(0)
        actionProgressTv.visibility = View.GONE
        updateIconVisibility()
        actionIconView.visibility = View.VISIBLE
        updateIconState(resolveActionType(adModel))
        needsRefresh = true

        updateButtonTextColor(adModel)
        // Only app-type ads whose adn type is -1 get the download click listener and callbacks;
        // other ads keep whatever click handling bindCell set up.
        if(adModel.isAppType
            && adModel.getAdnType() == -1){
            //应用下载
            adModel.getAdBindHelper()?.let {
                actionButton.setOnClickListener(DownloadClickListener(it))
                it.bindDownloadListener(downloadListener)
            }
        }
        applyActionTextColor()

        if(hashtagLabelContainer.visibility == View.VISIBLE){
            this.alignLabelAfterDraw()
        }

        // Same rule as updateActionVisibility for the idle case, applied directly at bind time
        // before any download callback arrives.
        actionContainer.visibility =
                if (AdViewHelper.instance.shouldShowDownloadGuide() || !AdCellHelper.isAppAd(cell)){
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
    }

    /**
     * Available width is container width minus label width, minus padding, minus 24dp, with dimen
     * and 18dp fallbacks when views are not yet measured. Example: 300 − 60 − 36 − 48 = 156px at
     * density 2; text measuring 120px gets width 135 (plus 15), while longer text is trimmed.
     */
    private fun adjustRecommendTextWidth() {
        val context = this.actionView.context
        var maxContentWidth = this.recommendTextContainer.measuredWidth
        if (maxContentWidth <= 0) {
            maxContentWidth = this.actionView.context.resources.getDimensionPixelSize(R.dimen.ad_feed_recommend_text_width)
        }
        var hashTagLabelWidth = this.hashtagLabelContainer.measuredWidth
        if (hashTagLabelWidth <= 0) {
            hashTagLabelWidth = this.actionView.context.resources.getDimensionPixelSize(R.dimen.ad_feed_recommend_ad_label_container)
        }
        var padding = this.recommendTextContainer.paddingStart + this.recommendTextContainer.paddingEnd
        if (padding <= 0) {
            padding = UIUtils.dip2Px(context, 18.0f).toInt()
        }
        val maxContentCanShowWidth =
                (maxContentWidth - hashTagLabelWidth - padding).toFloat() - UIUtils.dip2Px(actionView.context, 24.0f)
        val s: CharSequence? = this.recommendTextView.text
        val actualContentWidth = this.recommendTextView.paint.measureText(s?.toString() ?: "")
        if (actualContentWidth <= maxContentCanShowWidth) {
            this.recommendTextView.setViewWidth(actualContentWidth.toInt() + 15)
            return
        }
        // Reserves room for the ellipsis, then drops one trailing character at a time until the
        // prefix fits. If even one character is too wide, the loop ends with the one-character
        // prefix still in result.
        val maxWidth: Float = maxContentCanShowWidth - this.recommendTextView.paint.measureText("...")
        var resultLen: Int = if (s != null) s.length else 0
        var result = ""
        while (resultLen > 0) {
            result = s!!.subSequence(0, resultLen).toString()
            if (this.recommendTextView.paint.measureText(result) <= maxWidth) {
                break
            }
            resultLen--
        }

        this.recommendTextView.setText(result + "...")
        AppUtils.localTestLog("sample_dev", "maxContentCanShowWidth = $maxContentCanShowWidth,  text = ${this.recommendTextView.text}")
    }

    /*
    * 自适应挂件的位置
    * */
    private fun alignLabelAfterDraw(){
        // One-shot pre-draw listener that removes itself first, so it runs once after the next
        // layout when line widths are known. It places the label right after the end of the first
        // text line. Example: text x=20, label x=200, line width 100, margins 4 and 6 give
        // translationX −70.
        recommendTextView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                recommendTextView.viewTreeObserver.removeOnPreDrawListener(this)
                ViewHelper.getLocationInAncestorView(recommendTextView, actionView, location)
                val currentPosition = location[0]
                ViewHelper.getLocationInAncestorView(hashtagLabelContainer, actionView, location)
                val targetPosition = location[0]

                // With no layout yet or zero lines, the width is 0f, so the label is shifted only
                // by the position difference and margins.
                val lineWidth = recommendTextView.layout?.run {
                    if (lineCount > 0) {
                        val wideAtAllLine = getLineWidth(0)
                        wideAtAllLine
                    } else {
                        0f
                    }
                } ?: 0f

                var targetTransX = currentPosition - targetPosition + lineWidth
                val textMarginEnd =
                        (recommendTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
                targetTransX += textMarginEnd
                if (hashtagLabelContainer.visibility == View.VISIBLE) {
                    val labelMarginStart =
                            (hashtagLabelContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart
                                    ?: 0
                    targetTransX += labelMarginStart
                }
                hashtagLabelContainer.translationX = targetTransX
                return true
            }
        })
    }

    /**
     * 为下载应用广告按钮设置文字颜色
     */
    private fun updateButtonTextColor(model: AdModel) {
        // Only app-type ads (getActionType 1) get color c1 here; other types keep the button's
        // existing text color at this step.
        if (getActionType(model) != 1) {
            return
        }
        actionButton.setTextColor(ContextCompat.getColor(actionButton.context, R.color.c1))
    }


    /**
     * Converts the button type string into the integers used as actionIconMap keys; any
     * unrecognised type becomes 0, which maps to the web icon.
     */
    private fun getActionType(model: AdModel): Int {
        return when (SimpleAdActionButton.resolveButtonType(model)) {
            "action"  -> 4 //固定值.action
            "app"     -> 1 //固定值.app
            "web"     -> 7 //固定值.web
            "form"    -> 5 //固定值.form
            "counsel" -> 6 //固定值.counsel
            else      -> 0 //固定值，默认0
        }
    }

    /**
     * The listener is unbound before adFeedCell is cleared, because afterwards the bind helper can
     * no longer be reached.
     */
    override fun release() {
        adFeedCell?.adInfo?.adModel?.getAdBindHelper()?.bindDownloadListener(null)
        actionButton.clearCell()
        needsRefresh = true
        updateIconState(null)
        updateDownloadState(null)
        updateProgress(null)
        dockerContext = null
        adFeedCell = null
        isRecommendAd = false
        isBound = false
    }

    /**
     * Video playback hooks from AdVideoPlayerView have no effect for this action row.
     */
    override fun bindVideoView(videoView: SupVideoView) {

    }

    override fun setMuted(value: Boolean) {
    }

    override fun seekTo(position: Long) {
    }

    override fun updateState(value1: Boolean, value2: Boolean) {
    }

    companion object{
        /**
         * Maps icon keys to pairs of normal and light drawables; entries with 0 mean that state
         * shows no icon.
         */
        private val actionIconMap: HashMap<Int, Pair<Int, Int>> = hashMapOf(
                0 to Pair(R.drawable.ad_ic_action_web_normal, R.drawable.ad_ic_action_web_light),
                1 to Pair(R.drawable.ad_ic_action_download_normal, R.drawable.ad_ic_action_download_light),
                2 to Pair(0, 0), //download_active
                3 to Pair(0, 0), //download_finish
                4 to Pair(R.drawable.ad_ic_action_call_normal, R.drawable.ad_ic_action_call_light),
                5 to Pair(R.drawable.ad_ic_action_form_normal, R.drawable.ad_ic_action_form_light),
                6 to Pair(R.drawable.ad_ic_action_counsel_normal, R.drawable.ad_ic_action_counsel_light),
                7 to Pair(R.drawable.ad_ic_action_web_normal, R.drawable.ad_ic_action_web_light),
                9 to Pair(R.drawable.ad_ic_action_download_normal, R.drawable.ad_ic_action_download_normal),
                8 to Pair(0, 0)
        )
    }

    /**
     * Scratch buffer shared by both location lookups in the pre-draw callback, so x is read into a
     * local right after each call before the next overwrites it.
     */
    private val location = IntArray(2)

}
