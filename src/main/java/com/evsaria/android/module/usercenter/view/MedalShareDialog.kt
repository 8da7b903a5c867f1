/*
 * Shows a full-screen, bottom-anchored dialog with a shareable medal card: name, condition, time,
 * creation stamp, optional user row, medal icon and QR code. onCreate inflates the layout, styles
 * the window and fills the views, and show restyles the window and clears the close flag.
 * QrCodeLoader builds the QR image as a task and posts it to the UI thread. ShareCallback gives
 * the user-center dependency the share model and a snapshot of the card, copies the link on start
 * and dismisses on most outcomes. Each dismiss reports 'close' or 'none'.
 */
package com.evsaria.android.module.usercenter.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.image.IImageUrlInfo
import com.evsaria.android.base.model.ShareModel
import com.evsaria.android.mi.usercenter.UserCenterDepend
import com.evsaria.android.module.usercenter.R
import com.evsaria.android.module.usercenter.UserCenterService
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.base.dialog.BaseDialog
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ClipboardUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 勋章分享对话框
 */
class MedalShareDialog(
    context: Context,
    private val shareUrl: String,
    private val title: String,
    private val content: String,
    private val otherDesc: String,
    private val imageUrl: String,
    private val platforms: String?
) : BaseDialog(
    context,
    R.style.Theme_AppCompat_Dialog
) {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private var closedManually = false // 是否由关闭按钮触发的关闭，否则都是'none'

    /**
     * setContentView must run before setupViews, whose findViewById calls read this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dlg_medal_share_layout)
        applyWindowStyle()
        setupViews()
    }

    // The views come from this dialog's own layout (android-all marks Dialog.findViewById @Nullable).
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    /**
     * The window attributes are applied again after super.show(), and the flag is cleared so a new
     * showing starts at 'none'.
     */
    override fun show() {
        super.show()
        applyWindowStyle()
        closedManually = false
    }

    /**
     * The flag is read after super.dismiss() and then reset, so only the close button reports
     * 'close'. Background taps, cancel and share outcomes report 'none'.
     */
    override fun dismiss() {
        super.dismiss()
        if (closedManually) {
            UserCenterService.getInstance().userCenterDepend?.shareCallback?.onMedalDismissed("close")
        } else {
            UserCenterService.getInstance().userCenterDepend?.shareCallback?.onMedalDismissed("none")
        }
        closedManually = false
    }

    private fun setupViews() {
        // Tapping the outer layout dismisses without setting the flag, so it reports 'none'.
        findViewById<LinearLayout>(R.id.ll_medal_share_parent_layout)?.let {
            it.setOnClickListener { dismiss() }
        }

        findViewById<TextView>(R.id.tv_medal_share_platforms_close)?.let {
            it.setOnClickListener {
                closedManually = true
                dismiss()
            }
        }

        findViewById<TextView>(R.id.tv_medal_share_medal_name).text = title
        findViewById<TextView>(R.id.tv_medal_share_medal_condition).text = content
        findViewById<TextView>(R.id.tv_medal_share_medal_time).text = otherDesc

        // The stamp uses the current time when the views are set up, in the device locale, and is
        // not refreshed on a later show.
        findViewById<TextView>(R.id.tv_medal_share_medal_create_time).text =
            context.getString(R.string.dlg_medal_share_pic_create_time, dateFormat.format(Date()))

        // When logged out the user row is INVISIBLE, not GONE, so it keeps its space on the card.
        // When logged in but myUserInfo is null, the row is shown without a name or avatar set.
        if (UserCenterService.getInstance().hasLogin()) {
            findViewById<LinearLayout>(R.id.ll_medal_share_user_container).visibility =
                View.VISIBLE
            UserCenterService.getInstance().myUserInfo?.let {
                findViewById<TextView>(R.id.tv_medal_share_user_name).text = it.name
                FrescoHelper.load(
                    findViewById<SimpleDraweeView>(R.id.iv_medal_share_user_image),
                    it.avatar
                )
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_medal_share_user_container).visibility =
                View.INVISIBLE
        }

        // FrescoHelper takes a list of IImageUrlInfo here, so the single medal URL is wrapped in a
        // one-element list.
        FrescoHelper.load(
            findViewById<SimpleDraweeView>(R.id.iv_medal_share_medal_icon),
            ArrayList<IImageUrlInfo>().apply {
                add(object : IImageUrlInfo {
                    override fun getUrl(): String {
                        return imageUrl
                    }
                }
                )
            }
        )

        // The task reads the QR view's measured size, which is zero if it runs before layout.
        CancelableTaskManager.inst().commit(QrCodeLoader())

        // "a,b" gives [a, b], an empty string gives one empty entry, and null platforms pass null.
        val ss = platforms?.split(",")?.takeIf { it.isNotEmpty() }?.toTypedArray()
        UserCenterService.getInstance().userCenterDepend?.showImagePreview(
            ss,
            findViewById<LinearLayout>(R.id.tv_medal_share_platforms_items),
            ShareCallback()
        )
    }

    /**
     * While the dialog is showing, a centred long toast is used. Otherwise, for example after a
     * share outcome has dismissed it, ToastManager shows a system toast.
     */
    private fun showToast(resId: Int) {
        if (isShowing) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
        } else {
            ToastManager.showSystemToast(context, resId)
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size. A null view, or any
     * Throwable such as createBitmap rejecting a zero size, gives null.
     */
    private fun captureBitmap(view: View?): Bitmap? {
        try {
            if (view != null) {
                val bitmap =
                    Bitmap.createBitmap(
                        view.measuredWidth,
                        view.measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )
                val canvas = Canvas(bitmap)
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
                return bitmap
            }
            return null
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    private inner class ShareCallback : UserCenterDepend.ShareDialogListener {
        override fun onShareStart() {
            AppUtils.runOnUiThread {
                // The link is copied when sharing starts, before any platform result.
                ClipboardUtils.copyToClipboard(context, "", shareUrl)
                showToast(R.string.share_copy_success)
            }
        }

        /**
         * 'note' and 'download_pic' keep the dialog open. Every platform, those included, is still
         * passed to onMedalShown.
         */
        override fun onShareSuccess(platform: String?) {
            if (platform != "note" && platform != "download_pic") {
                dismiss()
            }
            UserCenterService.getInstance().userCenterDepend?.shareCallback?.onMedalShown(platform)
        }

        /**
         * The dialog is dismissed first, so showToast takes the system-toast path. A non-empty
         * message selects share_save_success, and a null or empty one share_save_fail.
         */
        override fun onShareFailed(msg: String?) {
            dismiss()
            if (msg.isNullOrEmpty()) {
                showToast(R.string.share_save_fail)
            } else {
                showToast(R.string.share_save_success)
            }
        }

        override fun onShareResult(success: Boolean) {
            dismiss()
        }

        /**
         * The shared image is whatever the card container shows at that moment, including the QR
         * code only if it has already loaded.
         */
        override fun getShareBitmap(): Bitmap? {
            val rlShareContainer =
                findViewById<RelativeLayout>(R.id.rl_medal_share_cover_container)
            return captureBitmap(rlShareContainer)
        }

        /**
         * content, title and linkText all carry the medal title, and the condition and otherDesc
         * texts are not put in the model.
         */
        override fun getShareModel(): ShareModel {
            val shareBean = ShareModel()
            shareBean.shareUrl = shareUrl
            shareBean.content = title
            shareBean.title = title
            shareBean.linkText = title
            shareBean.imageUrl = imageUrl
            return shareBean
        }
    }

    /**
     * Builds a QR bitmap for shareUrl at the image view's measured size. A null dependency or a
     * null bitmap leaves the view empty, and exceptions while wrapping it are swallowed.
     */
    private inner class QrCodeLoader : Runnable {
        override fun run() {
            val qrWidth = findViewById<ImageView>(R.id.iv_medal_share_qrcode).measuredWidth
            val qrHeight = findViewById<ImageView>(R.id.iv_medal_share_qrcode).measuredHeight
            UserCenterService.getInstance().userCenterDepend?.let {
                val bitmap = it.createQrCodeBitmap(shareUrl, qrWidth, qrHeight)
                bitmap?.let { qrBitmap ->
                    try {
                        val drawable = BitmapDrawable(qrBitmap)
                        // run executes wherever CancelableTaskManager runs it, so the view update
                        // is posted to the UI thread.
                        AppUtils.runOnUiThread {
                            findViewById<ImageView>(R.id.iv_medal_share_qrcode).setImageDrawable(
                                drawable
                            )
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Runs in onCreate and again on every show: cancelable, full-screen, bottom gravity, 0.8 dim,
     * transparent background.
     */
    private fun applyWindowStyle() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
            it.setGravity(Gravity.BOTTOM)
            it.setDimAmount(0.8f)
            // With no decor padding the content reaches the screen edges.
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawableResource(android.R.color.transparent)//去掉系统背景
        }

    }

}
