/*
 * Adapts an AoAdView to AdInfo2. Lifecycle and state calls go straight to the wrapped view,
 * bindView converts the model, and ad listeners are wrapped and remembered so that the same
 * wrapper can be removed later.
 */
package com.bytedance.awemeopen.domain.ad

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.ad.serviceapi.AoAdEventListener
import com.bytedance.awemeopen.ad.serviceapi.AoAdModel
import com.bytedance.awemeopen.ad.serviceapi.AoAdView
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.AdMarker
import com.bytedance.awemeopen.bizmodels.ad.FitContainerAdModel

class CsjAdViewWrapper(
	private val realAdView: AoAdView
) : AdInfo2 {

	/**
	 * Maps each caller-supplied AdMarker to the wrapper registered on the real view;
	 * removeListener needs this because a freshly made wrapper would not be the registered
	 * instance.
	 */
	private val listenerMap = mutableMapOf<AdMarker, AoAdEventListener>()

	override fun createView(context: Context): View {
		return realAdView.createView(context)
	}

	override fun prepare() {
		realAdView.prepare()
	}

	override fun bindView(convertView: View, model: FitContainerAdModel) {
		// Copies the fields one to one, with cellRoomRawData going into cellRawData; extra is set
		// after construction through setExtra.
		val realAdModel = AoAdModel(
			aid = model.aid,
			desc = model.desc,
			userName = model.userName,
			rawAdData = model.rawAdData,
			cellRawData = model.cellRoomRawData,
			imprId = model.imprId,
			bottomOffset = model.bottomOffset
		).apply {
            setExtra(model.extra)
        }
		realAdView.bindView(convertView, realAdModel)
	}

	override fun start() {
		realAdView.start()
	}

	override fun pause() {
		realAdView.pause()
	}

	override fun stop() {
		realAdView.stop()
	}

	override fun resume() {
		realAdView.resume()
	}

	override fun release() {
		realAdView.release()
	}

	override fun reset() {
		// 空实现
	}

	override fun isPlaying(): Boolean {
		return realAdView.isPlaying()
	}

	override fun isPaused(): Boolean {
		return realAdView.isPaused()
	}

	override fun isAttached(): Boolean {
		// Always reports attached, whatever the state of the wrapped view.
		return true
	}

	override fun addListener(adEventListener: AdMarker) {
		val wrapper = CsjListenerWrapper(adEventListener)
		listenerMap[adEventListener] = wrapper
		realAdView.addListener(wrapper)
	}

	override fun removeListener(adEventListener: AdMarker) {
		// A marker that was never added is ignored.
		listenerMap[adEventListener]?.let {
			listenerMap.remove(adEventListener)
			realAdView.removeListener(it)
		}
	}

	/**
	 * Holds one AdMarker; a new instance is made for each addListener call.
	 */
	private class CsjListenerWrapper(
		private val adEventListener: AdMarker
	) : AoAdEventListener
}
