/*
 * Holds the description element's observable state: the latest DescBean plus separate show and
 * hide signals, each in its own ObservableData. Callers push values through postDesc, show and
 * hide. Views subscribe through the matching observe methods, so the presenter and the view
 * exchange data only through these streams.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

class SeriesDescViewModel : ElementModel() {

    private val _descBeans: ObservableData<DescBean> = ObservableData()
    /**
     * Show and hide are two separate Unit streams, so each call sets a value on its own channel
     * rather than toggling one shared value.
     */
    private val _showSignal: ObservableData<Unit> = ObservableData()
    private val _hideSignal: ObservableData<Unit> = ObservableData()

    /**
     * Must be assigned before it is read; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var positionProvider: () -> Int

    class DescBean(
        val desc: CharSequence,
        val textExtraList: List<TextExtraStruct>?,
    ) {
        /**
         * Two beans are equal when both desc and textExtraList are equal by equals(); two null
         * lists count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DescBean) return false

            if (desc != other.desc) return false
            if (textExtraList != other.textExtraList) return false

            return true
        }

        override fun hashCode(): Int {
            var result = desc.hashCode()
            // Uses the 31-multiplier combination. A null list contributes 0, which matches how
            // equals treats null lists.
            result = 31 * result + (textExtraList?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DescBean(desc=$desc, textExtraList=$textExtraList)"
        }
    }

    /**
     * Wraps both arguments in a new DescBean and sets it as the latest value for observeDesc
     * subscribers.
     */
    fun postDesc(desc: CharSequence, textExtraStructs: List<TextExtraStruct>?) {
        _descBeans.value = DescBean(desc, textExtraStructs)
    }

    fun observeDesc(observer: Observer<DescBean>) {
        _descBeans.observe(observer)
    }

    fun show() {
        _showSignal.value = Unit
    }

    fun observeShow(observer: Observer<Unit>) {
        _showSignal.observe(observer)
    }

    fun hide() {
        _hideSignal.value = Unit
    }

    fun observeHide(observer: Observer<Unit>) {
        _hideSignal.observe(observer)
    }

}
