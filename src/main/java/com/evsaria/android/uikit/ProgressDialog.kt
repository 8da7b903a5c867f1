/*
 * Shows a full-window, transparent, undimmed progress dialog that closes on back, on an outside
 * touch, on a background tap or on a cancel label. onCreate sets up the window, inflates the
 * layout and then wires the views. The four views come from lazy delegates whose initializer
 * objects call findViewById on this dialog. Each method and getter first asks PatchProxy and
 * returns early when it reports support.
 */
package com.evsaria.android.uikit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.basebusiness.R
import com.evsaria.android.uikit.base.dialog.BaseDialog
import com.evsaria.android.uikit.widget.ProgressLayout

class ProgressDialog protected constructor() : BaseDialog(null) {

	private val progressBar by lazy(ProgressBarInitializer(this))
	private val tvTitle by lazy(TitleViewInitializer(this))
	private val tvCancel by lazy(CancelViewInitializer(this))
	private val tvInfo by lazy(InfoViewInitializer(this))
	/**
	 * initViews reads this only once, so it must be set before the dialog is created. The JVM
	 * setter name keeps it from clashing with Dialog.setTitle.
	 */
	@set:JvmName("setTitleText")
	var title: CharSequence? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 28896).isSupported) {
			return
		}
		super.onCreate(savedInstanceState)
		setupWindow()
		// Must precede initViews: any lookup made earlier would find nothing, and the lazy
		// property would keep that null.
		setContentView(R.layout.dlg_one_pub_progress)
		initViews()
	}

    /**
     * 初始化View
     */
	private fun initViews() {
		if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28894).isSupported) {
			return
		}
		//点击背景也可以关闭
		findViewById<View>(R.id.ll_one_pub_progress_root).setOnClickListener(View.OnClickListener setOnClickListener@{
			if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 28888).isSupported) {
				return@setOnClickListener
			}
			dismiss()
		})
		tvCancel2?.setOnClickListener(View.OnClickListener setOnClickListener@{
			if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 28889).isSupported) {
				return@setOnClickListener
			}
			dismiss()
		})
		// Safe calls skip these steps when the layout lacks the view.
		progressBar2?.setEnableProgress(true)
		tvTitle2?.text = title
	}

    /**
     * 设置窗口属性
     */
	private fun setupWindow() {
		if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28901).isSupported) {
			return
		}
		setCancelable(true)
		setCanceledOnTouchOutside(true)
		val window = window
		if (window != null) {
			val attr = window.attributes
			// With MATCH_PARENT both ways, zero decor padding and a transparent background, the
			// layout fills the window, and a dim amount of 0 leaves what is behind undarkened.
			attr.width = WindowManager.LayoutParams.MATCH_PARENT
			attr.height = WindowManager.LayoutParams.MATCH_PARENT
			window.attributes = attr
			window.setGravity(Gravity.CENTER)
			window.setDimAmount(0f)
			window.decorView.setPadding(0, 0, 0, 0)
			window.setBackgroundDrawableResource(android.R.color.transparent)
		}
	}

	/**
	 * These getters route each read of a lazy view through PatchProxy before falling back to the
	 * delegate.
	 */
	private val progressBar2: ProgressLayout?
		get() {
			val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28900)
			if (result.isSupported) {
				return result.result as ProgressLayout?
			}
			return progressBar
		}
	private val tvTitle2: TextView?
		private get() {
			val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28897)
			if (result.isSupported) {
				return result.result as TextView?
			}
			return tvTitle
		}
	private val tvCancel2: TextView?
		private get() {
			val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28895)
			if (result.isSupported) {
				return result.result as TextView?
			}
			return tvCancel
		}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
