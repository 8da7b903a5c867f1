/*
 * Downloads a feed cell's video inside a non-cancelable dialog before sharing it to one channel,
 * or lets the user share a copied link instead. startDownload checks the setting, the cell type
 * and the URLs, queues the download and shows the dialog. DownloadListener2 then drives the views:
 * progress updates the bar, failure switches to a retry state, and success fades in the platform
 * button. When the fade ends, the icon starts pulsing and a tap on the button opens the platform.
 * The downloaded flag and the task id stored in progress are shared by these callbacks and the
 * click handlers, which use them to cancel any unfinished download.
 */
package com.evsaria.android.m_sharecontroller.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.download.ShareDownloadListener
import com.evsaria.android.i_sharecontroller.ShareAction
import com.evsaria.android.i_sharecontroller.ShareEventListener
import com.evsaria.android.i_sharecontroller.ShareStateListener
import com.evsaria.android.i_sharecontroller.constants.ShareChannels
import com.evsaria.android.i_sharecontroller.model.ShareTarget
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.share.impl.utils.SystemShareHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.supvideoview.player.VideoPlayerManager
import com.evsaria.android.uikit.base.SaveProgressBar
import com.evsaria.android.uikit.base.dialog.SSDialog
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.VideoDownloadUtils

/**
 * The channel of shareInfo picks the icon, colours and texts. shareListener receives the
 * selection, result and deselect events, and activity is used for downloading and for opening
 * apps.
 */
class ShareVideoSaveDialog(val activity: Activity, val feedCell: AbsFeedCell, val shareInfo: ShareTarget, val shareListener: ShareEventListener?) : SSDialog(activity, R.style.my_setting_dialog) {

    private var contentView: View? = null

    private var platformIcon: ImageView? = null
    private var platformBtnContainer: RelativeLayout? = null

    /**
     * A single listener instance serves the first download and every retry, so progress and result
     * callbacks always reach this dialog.
     */
    private var downloadListener = DownloadListener2(this)
    //下载任务id，用于取消下载
    private var progress: Int = -1

    /**
     * Only onSuccessed sets this to true; the copy-code and close paths read it to decide whether
     * the running task must be cancelled.
     */
    private var downloaded: Boolean = false;

    /**
     * Invoked when the download succeeds, before the fade-in animation starts.
     */
    var callback: ShareAction? = null

    var actionListener: ShareStateListener? = null

    init {
        // With both flags off, neither an outside touch nor the back key closes the dialog; only
        // its own buttons do.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // If inflation yields null, an empty View is used instead, and every later findViewById on
        // contentView is skipped through the safe calls.
        contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)
                ?.inflate(R.layout.share_video_save_dialog_layout, null)
        setContentView(contentView ?: View(context))
        bindShareInfo(shareInfo)
    }

    override fun show() {
        super.show()
        // Selection is reported on each show; startDownload calls show only after the download has
        // been queued.
        shareListener?.onShareInfoSelected(shareInfo)
    }

    /**
     * Fills the views once from the channel and attaches the copy and close handlers. Unknown
     * channels fall back to the WeChat icon, colour and name.
     */
    private fun bindShareInfo(shareInfo: ShareTarget) {
        contentView?.findViewById<ImageView>(R.id.platform_icon)?.let {
            it.setImageDrawable(it.resources.getDrawable(
                    when (shareInfo.channel) {
                        ShareChannels.WEIXIN -> R.drawable.share_ic_wechat_nobg
                        ShareChannels.WEIXIN_MOMENT -> R.drawable.share_ic_moments_nobg
                        ShareChannels.QQ -> R.drawable.share_ic_qq_nobg
                        ShareChannels.QZONE -> R.drawable.share_ic_qzone_nobg
                        else -> R.drawable.share_ic_wechat_nobg
                    }))
            // Kept so that the success animation, its pulse and the close handler can reach the
            // icon later.
            platformIcon = it
        }

        contentView?.findViewById<RelativeLayout>(R.id.platform_btn_container)?.let {
            it.background = it.resources.getDrawable(when (shareInfo.channel) {
                ShareChannels.WEIXIN -> R.drawable.share_wechat_green_trans
                ShareChannels.WEIXIN_MOMENT -> R.drawable.share_wechat_green_trans
                ShareChannels.QQ -> R.drawable.share_qq_blue_trans
                ShareChannels.QZONE -> R.drawable.share_qzone_yellow_trans
                else -> R.drawable.share_wechat_green_trans
            })
            platformBtnContainer = it
        }

        contentView?.findViewById<TextView>(R.id.share_dialog_content)?.let {
            // QQ and QZone get the Tencent wording; every other channel, unknown ones included,
            // gets the WeChat wording.
            it.text = if (shareInfo.channel == ShareChannels.QZONE || shareInfo.channel == ShareChannels.QQ) {
                String.format(it.resources.getString(R.string.share_restriction), "腾讯")
            } else {
                String.format(it.resources.getString(R.string.share_restriction), "微信")
            }
        }

        contentView?.findViewById<TextView>(R.id.copy_code_share)?.let {
            it.setOnClickListener(CopyCodeClickListener(it, this, shareInfo))
        }

        contentView?.findViewById<ImageView>(R.id.share_dialog_close_btn)?.let {
            it.setOnClickListener(CloseClickListener(it, this, shareInfo))
        }

        contentView?.findViewById<TextView>(R.id.share_dialog_title)?.let {
            val platformName = when (shareInfo.channel) {
                ShareChannels.WEIXIN -> { "微信" }
                ShareChannels.WEIXIN_MOMENT -> { "朋友圈" }
                ShareChannels.QQ -> { "QQ" }
                ShareChannels.QZONE -> { "QQ空间" }
                else -> { "微信" }
            }
            it.text = String.format(it.context.getString(R.string.share_platform_title), platformName)
        }
    }

    /**
     * Returns false without showing anything when the download setting is off (it defaults to on),
     * the cell is an episode, an item cell forbids download, or the video model has no URLs.
     * Otherwise it queues the download, shows the dialog and returns true.
     */
    fun startDownload(): Boolean {
        if (SettingService.getInstance().getValue(SettingKeyValues.KEY_SHARE_DOWNLOAD, true) == false) {
            return false
        }
        // The local copy lets the is-checks smart-cast the property.
        val feedCell = feedCell
        if (feedCell is EpisodeFeedCell) {
            return false
        }
        if (feedCell is ItemFeedCell) {
            val feedItem = feedCell.feedItem
            if (!feedItem.isCanDownload) {
                return false
            }
        }
        val videoModel = FeedCellUtils.getVideoModel(feedCell)
        val urlList = videoModel?.urlList
        if (urlList == null || urlList.isEmpty()) {
            return false
        }
        // The lambda hands back the task id, which is stored in progress. Until it runs, progress
        // stays -1.
        VideoDownloadUtils.download(activity, feedCell, downloadListener, true, false, { progress -> this.progress = progress })
        show()
        return true
    }

    /**
     * Called from onFailed. Hides the platform button and the bar, shows the retry icon and turns
     * the whole save area into a retry button.
     */
    private fun showRetryState() {
        platformBtnContainer?.visibility = View.GONE
        contentView?.findViewById<SaveProgressBar>(R.id.progressbar)?.visibility = View.GONE
        contentView?.findViewById<ImageView>(R.id.retry_icon)?.visibility = View.VISIBLE
        // The text is set via post, so it is applied on the UI thread in a later message rather
        // than inside the current callback.
        contentView?.findViewById<TextView>(R.id.text_progress)?.let { it.post(RetryTextRunnable(it)) }



        //点击重试
        contentView?.findViewById<RelativeLayout>(R.id.save_video_container)?.let { saveContainer ->
            saveContainer.setOnClickListener(SaveContainerClickListener(saveContainer, this))
        }
    }

    /**
     * Shares without waiting for the file. It opens the platform with the content's image path,
     * reports a successful result labelled copy_code, cancels the download if it is unfinished,
     * then dismisses the dialog.
     */
    class CopyCodeClickListener(private val textView: TextView, private val dialog: ShareVideoSaveDialog, private val shareInfo: ShareTarget) : FreqLimitClickListener() {

        override fun doClick(v: View) {
            SystemShareHelper.copyLinkAndOpen(dialog.activity, shareInfo.getShareContent(textView.context).imagePath, dialog.mapToPlatform(shareInfo), null, false)
            shareInfo.label = "copy_code"
            // QZone results are reported under QQ. The shared ShareTarget itself is changed, so
            // any later reader sees QQ.
            if (shareInfo.channel == ShareChannels.QZONE) {
                shareInfo.channel = ShareChannels.QQ
            }
            dialog.shareListener?.onShareResult(shareInfo, true, 0)
            if (!dialog.downloaded) {
                // Uses the one-argument cancel, while the close and failure paths pass true.
                Downloader.getInstance(textView.context).cancel(dialog.progress)
            }
            dialog.dismiss()
        }
    }

    /**
     * Acts only while the dialog is showing. It cancels an unfinished download, stops both
     * animations, dismisses the dialog, reports deselection and stops the current video view.
     */
    class CloseClickListener(private val imageView: ImageView, private val dialog: ShareVideoSaveDialog, private val shareInfo: ShareTarget) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (dialog.isShowing) {
                if (!dialog.downloaded) {
                    Downloader.getInstance(imageView.context).cancel(dialog.progress, true)
                }
                // Both animations are cleared here, and the icon pulse has no other stop point in
                // this class.
                dialog.platformBtnContainer?.clearAnimation()
                dialog.platformIcon?.clearAnimation()
                dialog.dismiss()
                dialog.shareListener?.onSelectChange(false, shareInfo)
                val videoView = VideoPlayerManager.getCurrentVideoView()
                videoView?.stop()
            }
        }
    }

    /**
     * Uses the same mapping as bindShareInfo, with WeChat as the fallback, so every branch returns
     * a platform.
     */
    private fun mapToPlatform(shareInfo: ShareTarget): SystemShareHelper.PLATFORM? {
        return when (shareInfo.channel) {
            ShareChannels.WEIXIN -> SystemShareHelper.PLATFORM.WeiXin
            ShareChannels.WEIXIN_MOMENT -> SystemShareHelper.PLATFORM.WxTimeline
            ShareChannels.QQ -> SystemShareHelper.PLATFORM.QQ
            ShareChannels.QZONE -> SystemShareHelper.PLATFORM.QZone
            else -> SystemShareHelper.PLATFORM.WeiXin
        }
    }

    private fun updateProgressView(entity: DownloadInfo) {
        // The percentage is truncated to a whole number. For 5,242,880 of 20,971,520 bytes, 0.25 *
        // 100 gives 25, and inMb is 20.0 for the size text.
        val progress = ((entity.curBytes.toFloat() / entity.totalBytes) * 100).toInt().toFloat()
        val inMb = (entity.totalBytes / (1024 * 1024f))
        contentView?.findViewById<TextView>(R.id.text_progress)?.let {
            val str = String.format(it.resources.getString(R.string.share_download_progress), inMb, progress.toInt())
            it.text =  str
        }
        contentView?.findViewById<SaveProgressBar>(R.id.progressbar)?.let {
            it.visibility = View.VISIBLE
            it.setProgress(progress)
        }
        // Hiding the retry icon restores the normal look once a retried download starts reporting
        // progress.
        contentView?.findViewById<ImageView>(R.id.retry_icon)?.visibility = View.GONE
    }

    class RetryTextRunnable(private val textView: TextView) : Runnable {

        override fun run() {
            textView.text = textView.context.getString(R.string.share_retry_video)
        }

    }

    /**
     * Bridges download events to the dialog. Progress updates the views, failure cancels the task
     * and shows the retry state, and success marks the file downloaded and fades in the button.
     * Start, stop and message events are ignored.
     */
    class DownloadListener2(private val dialog: ShareVideoSaveDialog) : ShareDownloadListener() {

        override fun onSuccessed(entity: DownloadInfo?) {
            super.onSuccessed(entity)
            dialog.downloaded = true
            dialog.callback?.onShareClicked()
            //出现动画
            val aAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                duration = 500
                setAnimationListener(SaveAnimationListener(dialog))
            }
            dialog.platformBtnContainer?.visibility = View.VISIBLE
            dialog.platformBtnContainer?.startAnimation(aAnimation)
        }

        override fun onFailed(entity: DownloadInfo?, e: BaseException?) {
            super.onFailed(entity, e)
            // Cancels the failed task by its stored id, with true as in the close path, before a
            // retry can start a new task.
            Downloader.getInstance(dialog.context).cancel(dialog.progress, true)
            dialog.showRetryState()

        }

        override fun onMessage(message: String?) {
        }

        override fun onProgress(entity: DownloadInfo?) {
            super.onProgress(entity)
            entity?.let {
                dialog.updateProgressView(it)
            }
        }

        override fun onStop() {
        }

        override fun onStart() {
        }


        /**
         * Runs the second stage once the fade-in has ended.
         */
        class SaveAnimationListener(private val dialog: ShareVideoSaveDialog) : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                //icon动画
                val scaleAnimation = ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                scaleAnimation.apply {
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                    duration = 500
                }
                dialog.platformIcon?.startAnimation(scaleAnimation)
                //点击按钮跳转分享
                dialog.platformBtnContainer?.setOnClickListener(DownloadVideoClickListener(dialog))
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            /**
             * Opens the platform app without passing content, reports success labelled
             * download_video and dismisses the dialog. As with copy-code, a QZone target is
             * reported as QQ.
             */
            class DownloadVideoClickListener(private val dialog: ShareVideoSaveDialog) : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    SystemShareHelper.openPlatformApp(dialog.activity, dialog.mapToPlatform(dialog.shareInfo))
                    dialog.shareInfo.label = "download_video"
                    if (dialog.shareInfo.channel == ShareChannels.QZONE) {
                        dialog.shareInfo.channel = ShareChannels.QQ
                    }
                    dialog.shareListener?.onShareResult(dialog.shareInfo, true, 0)
                    dialog.dismiss()
                }
            }

        }

    }

    /**
     * Retry handler. It removes itself first so repeated taps cannot start parallel downloads,
     * then restarts the download with the same listener and resets the text to size 0.0 and 0
     * percent. The bar stays hidden until the first progress event, and a new failure attaches a
     * fresh handler.
     */
    class SaveContainerClickListener(private val layout: RelativeLayout, private val dialog: ShareVideoSaveDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            layout.setOnClickListener(null)
            VideoDownloadUtils.download(dialog.activity, dialog.feedCell, dialog.downloadListener, true, false, { progress ->  dialog.progress = progress })
            dialog.contentView?.findViewById<TextView>(R.id.text_progress)?.let {
                val str = String.format(it.resources.getString(R.string.share_download_progress), 0.0, 0)
                it.text =  str
            }
        }

    }

}
