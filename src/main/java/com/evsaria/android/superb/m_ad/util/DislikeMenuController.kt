/*
 * Shows the dislike menu for a feed ad cell and carries out the chosen option. showDislikeMenu
 * gets options from DislikeOptionManager, adds an OptionFragment beside the dislike icon and
 * animates the icon. For a dislike or report choice, the selection listener reports the choice,
 * stores a request body in logJson and calls onCellDismiss. onCellDismiss uses that body to fire
 * the callback and queue the upload, then notifies ICellViewDismissListener with the cell's id.
 * clearPending resets the shared pending state when a menu opens and after each dismissal.
 */
package com.evsaria.android.superb.m_ad.util

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.NetworkUtils
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import java.lang.ref.WeakReference
import org.json.JSONObject

class DislikeMenuController(
    val context: DockerContext,
    val source: String?,
    private val dismissCallback: DislikeCallback
) {
    companion object {
        private val TAG = DislikeMenuController::class.java.simpleName
    }

    /**
     * Non-null only between a dislike or report choice and the next onCellDismiss. Its presence is
     * what makes onCellDismiss fire the callback and the upload.
     */
    private var logJson: JSONObject? = null
    private var optionFragmentRef: WeakReference<OptionFragment>? = null


    /**
     * A cell with no ad model gets no menu and a hidden icon. Soft ads get only the not-interested
     * option, while other ads get all five, with the ad's report words under report.
     */
    fun showDislikeMenu(itemView: View, dislikeView: LottieAnimationView, cell: AdFeedCell?) {
        val dislikeOptionManager = DislikeOptionManager.createOptions()
        val isSoftAd = cell?.adInfo?.isSoftAd == true
        val adThreadModel = cell?.adInfo?.adModel
        adThreadModel ?: run {
            dislikeView.visibility = View.GONE
            return
        }
        val options = if (isSoftAd) dislikeOptionManager.buildDefaultOptions() else dislikeOptionManager.buildOptions(adThreadModel.reportWords)
        val locations = intArrayOf(0,0)
        dislikeView.getLocationOnScreen(locations)
        val optionFragment = OptionFragment.newInstance(options, locations[1], dislikeView.measuredHeight, object : OptionFragment.OnOptionSelectListener {
            override fun onOptionSelected(valid: Boolean, mainIndex: Int, subIndex: Int) {
                dislikeView.cancelAnimation()
                // Negative speed plays the animation in reverse, so the icon returns to rest
                // whether or not anything was chosen.
                dislikeView.speed = -1f
                dislikeView.playAnimation()
                if(valid && dislikeOptionManager.isValidIndex(mainIndex)) {
                    // Offline, the choice is dropped with a toast: nothing is logged and
                    // onCellDismiss is not called.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastManager.showSystemToast(context, R.string.error_poor_network_condition)
                        return
                    }
                    val mainOptionText = dislikeOptionManager.getOption(mainIndex)?.name
                    // Taken from the list actually shown, where report words with null names were
                    // already skipped. An out-of-range subIndex gives null, so the main text is
                    // logged instead.
                    val subOptionText = options[mainIndex].extraOptionList?.getOrNull(subIndex)
                    when (mainOptionText) {
                        DislikeOptionManager.getNotInterestedText(),
                        DislikeOptionManager.getDuplicatedText(),
                        DislikeOptionManager.getPoorQualityText() -> {
                            AdEventReporter.instance.logFilterWords(adThreadModel, source, "dislike", subOptionText ?: mainOptionText)
                            ToastManager.showSystemToast(context, R.string.ad_dislike_confirm_toast)
                        }
                        DislikeOptionManager.getReportText() -> {
                            AdEventReporter.instance.logFilterWords(adThreadModel, source, "report", subOptionText ?: mainOptionText)
                            ToastManager.showSystemToast(context, R.string.ad_report_confirm_toast)
                        }
                        DislikeOptionManager.getWhyAdText() -> {
                            // Opens 100 ms after the selection. An ad-specific explanation URL
                            // wins; otherwise the general privacy page opens, titled with the
                            // option label.
                            dislikeView.postDelayed( {
                                if(adThreadModel.whyAdOpenUrl?.isNotEmpty() == true) {
                                    AdJumpHelper.instance.openUrl(context, AdBrowserActivity.buildAdUrl(adThreadModel.whyAdOpenUrl, true))
                                } else {
                                    AdBrowserActivity.openUrl(context, AdApiUrls.PRIVACY_URL, mainOptionText,true)
                                }
                            }, 100)
                            // Explaining the ad does not dismiss the cell
                            return
                        }
                        else -> {
                            Logger.w(TAG, "unknown mainOption: $mainOptionText")
                            return
                        }
                    }

                    // Only the dislike and report branches get here, so only they set logJson and
                    // call onCellDismiss.
                    logJson = buildDislikeLog(adThreadModel, mainOptionText, subOptionText)
                    onCellDismiss(cell)
                }
            }
        })
        context.activity?.let {
            dislikeView.cancelAnimation()
            dislikeView.speed = 1f
            dislikeView.playAnimation()
            // With no activity no menu is added, but the pending state is still reset and the
            // click event is still posted.
            it.fragmentManager.beginTransaction().add(optionFragment, "dislike_fragment").commitAllowingStateLoss()
        }
        clearPending()
        optionFragmentRef = WeakReference(optionFragment)
        AdEventReporter.instance.postAdEvent(adThreadModel, source, "other_click")

    }

    /**
     * For a report, dislike_id is the id of the first report word whose name matches the chosen
     * sub option. For example, words [Spam id 7, Fraud id 9] with sub option Fraud give 9; no
     * match gives an empty string.
     */
    private fun buildDislikeLog(adThreadModel: AdModel, mainOptionText: String?, subOptionText: String?) : JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("creative_id", adThreadModel.id)
        jsonObject.put("log_extra", adThreadModel.logExtra ?: "")
        if (mainOptionText == DislikeOptionManager.getReportText()) {
            jsonObject.put(
                "dislike_id", adThreadModel.reportWords?.firstOrNull { it.name != null && it.name == subOptionText }?.id ?: ""
            )
        }
        return jsonObject
    }

    private fun clearPending() {
        logJson = null
        optionFragmentRef = null
    }

    /**
     * With no pending choice logJson is null, so neither the callback nor the upload runs, but the
     * listener is still notified.
     */
    fun onCellDismiss(cell: AdFeedCell?) {
        cell ?: return
        if (logJson != null) {
            dismissCallback.onDismiss()
            CancelableTaskManager.inst().commit(DislikeLogTask(logJson!!))
        }
        // Comment ads report their ad id instead of the cell id. An id of 0, or a missing id,
        // notifies nobody. A negative id counts only when the ad is not native, so -3 is reported
        // unless the ad is native.
        val adId = (cell.adInfo?.adModel as? CommentAdModel)?.id ?: 0L
        if (cell.adInfo?.adModel is CommentAdModel) {
            val isValidAdId = adId > 0 || adId < 0 && cell.adInfo?.adModel?.isNativeAd != true
            if (isValidAdId) {
                val listener = context.getDockerDependency(ICellViewDismissListener::class.java)
                listener?.onCellViewDismiss(adId, cell.cellType)
            }
        } else {
            val listener = context.getDockerDependency(ICellViewDismissListener::class.java)
            listener?.onCellViewDismiss(cell.cellId, cell.cellType)
        }
        // Clearing here keeps a repeated call for the same choice from uploading or firing the
        // callback twice.
        clearPending()
    }

    interface DislikeCallback {
        fun onDismiss()
    }

    class DislikeLogTask(private val logJson: JSONObject) : Runnable {
        override fun run() {
            AdNetworkHelper.instance.postJson(AdApiUrls.DISLIKE_URL, logJson)
        }
    }
}
