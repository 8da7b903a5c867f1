/*
 * Shows an ad's form page inside a dialog. Launcher.show quietly drops any request that lacks an
 * activity, a model or a form URL. onCreate fixes the window size, wires the close button and
 * loads the form URL into the web container, while AdWebTracker follows the load from start to
 * stop. Submit results arrive through the single shared listener slot on AdJsBridge, and each one
 * is forwarded to FormDialogCallback along with the shown, hidden and cancel events. rootView and
 * webViewMonitor are lateinit and set only in onCreate, so onStart and onStop depend on onCreate
 * having run first.
 */
package com.evsaria.android.superb.m_ad.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.ies.android.rifle.initializer.depend.business.a.b
import com.bytedance.ies.bullet.service.base.web.d
import com.bytedance.ies.bullet.service.base.web.e
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.adjsbridge.AdJsBridge
import com.evsaria.android.superb.m_ad.adjsbridge.FormSubmitListener
import com.evsaria.android.superb.m_ad.rifle.AdRifleLoader
import com.evsaria.android.superb.m_ad.util.AdWebTracker
import com.evsaria.android.uikit.animation.CommonLoadingAnimator
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.base.dialog.SSDialog
import com.evsaria.android.uikit.widget.FreqLimitClickListener

/**
 * 广告的表单Dialog
 */
class AdFormDialog private constructor(
        private val activity: Activity,
        private val adModel: AdModel,
        private val callback: FormDialogCallback?
) : SSDialog(activity, R.style.ad_form_dialog) {

    private lateinit var rootView: View
    private lateinit var webViewMonitor: AdWebTracker

    private var loadingAnimator: CommonLoadingAnimator? = null
    /**
     * Result 1 shows a success toast. Any non-zero result closes the dialog, while 0 leaves it
     * open. The callback receives every result, including 0.
     */
    private val bridgeListener = object : FormSubmitListener {
        override fun onSubmitResult(result: Int) {
            if (result == 1) {
                ToastManager.showSystemToast(activity, R.string.ad_form_submit_success)
            }
            if (result != 0) {
                dismiss()
            }
            callback?.onResult(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the dialog do not close it, so the close image and cancel remain the ways
        // to leave.
        setCanceledOnTouchOutside(false)
        // 初始化监控工具
        webViewMonitor = AdWebTracker(adModel.id, adModel.formUrl
                ?: "", "form")
        // Inflating with a null parent ignores the root's XML layout params, so the window size
        // comes from setupWindowSize instead.
        rootView = LayoutInflater.from(activity).inflate(R.layout.ad_form_dialog_layout, null)
        setContentView(rootView)
        setupWindowSize(adModel)

        findViewById<ImageView>(R.id.ad_iv_form_dialog_close_image).setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                cancel()
            }
        })
        val webViewContainer = findViewById<FrameLayout>(R.id.ad_rl_form_dialog_webview_container)
        loadingAnimator = CommonLoadingAnimator()

        // This registration lets submits that arrive during loading reach this dialog. onStart
        // registers the same listener again.
        AdJsBridge.formSubmitListener = bridgeListener
        loadFormPage(webViewContainer, adModel)
    }

    private fun loadFormPage(rootView: ViewGroup, adModel: AdModel) {
        // 启动监控
        webViewMonitor.startMonitor()
        // loadInView may return null, in which case buildHandler is skipped. Page finish ends the
        // loading animation and the tracker's load. An error reports its code, or -1 when the
        // error object is null.
        val formRouter = AdRifleLoader(adModel).loadInView(rootView, adModel.formUrl, object : b {
            override fun onPageFinished(webview: WebView?, url: String?) {
                loadingAnimator?.onLoadingFinish()
                // 页面加载结束
                webViewMonitor.onLoadFinish()
            }

            override fun onReceivedError(webview: WebView?, request: e?, error: d?) {
                webViewMonitor.onLoadError(error?.a() ?: -1)
            }
        })
        formRouter?.buildHandler()
    }

    private fun setupWindowSize(adModel: AdModel) {
        val window = window ?: return
        // 固定最大尺寸
        val defaultWidthDp = 650
        val defaultHeightDp = 908
        // 最小尺寸限制
        val minWidthDp = 325
        val minHeightDp = 332
        val radiusDimen = activity.resources.getDimensionPixelSize(R.dimen.ad_form_corner_radius)
        val displayMetrics = activity.resources.displayMetrics
        val density = displayMetrics.density

        // 判断服务端下发的默认尺寸有效性，有效则采用，无效尺寸则采用本地默认
        val widthInPx = (adModel.formWidth?.takeIf { it >= minWidthDp }
                ?.let { (it * density / 2).toInt() }
                ?.takeIf { it <= displayMetrics.widthPixels }
                ?: (defaultWidthDp * density / 2).toInt()).coerceAtMost(displayMetrics.widthPixels)
        // Height follows the same rule with a minimum of 332 and a default of 908, but twice the
        // corner radius is added before the screen check and cap.
        val heightInPx = (adModel.formHeight?.takeIf { it >= minHeightDp }?.let {
            (it * density / 2).toInt() + radiusDimen * 2
        }
                ?.takeIf { it <= displayMetrics.heightPixels }
                ?: (defaultHeightDp * density / 2).toInt() + radiusDimen * 2).coerceAtMost(displayMetrics.heightPixels)

        window.setLayout(widthInPx, heightInPx)
    }


    override fun onStart() {
        super.onStart()
        // The animation overlays the root view each time the dialog starts, and it ends when the
        // page finishes or on onStop.
        loadingAnimator?.onLoadingStart(activity, rootView as ViewGroup, CommonLoadingAnimator.AnimType.ANIM_COLOR)
        // onStop clears the slot, so it is set again here to restore delivery after a restart.
        AdJsBridge.formSubmitListener = bridgeListener
        callback?.onShown()
    }

    override fun onStop() {
        super.onStop()
        loadingAnimator?.onLoadingFinish()
        // The identity check keeps onStop from clearing a listener that another dialog registered
        // after this one.
        if (AdJsBridge.formSubmitListener === bridgeListener) {
            AdJsBridge.formSubmitListener = null
        }
        callback?.onHidden()
        // 停止监控
        webViewMonitor.stopMonitor()
    }

    override fun cancel() {
        super.cancel()
        // super.cancel runs before the callback, and onCancel fires whichever way cancel was
        // reached.
        callback?.onCancel()
    }

    interface FormDialogCallback {

        fun onShown()

        fun onHidden()

        fun onCancel()

        fun onResult(result: Int)

    }

    companion object Launcher {
        /**
         * Null inputs or an empty form URL leave the call without any effect or notice.
         */
        fun show(activity: Activity?, model: AdModel?, callback: FormDialogCallback?) {
            if (activity == null || model == null) {
                return
            }
            val url = model.formUrl
            if (url.isNullOrEmpty()) {
                return
            }
            AdFormDialog(activity, model, callback).show()
        }
    }

}
