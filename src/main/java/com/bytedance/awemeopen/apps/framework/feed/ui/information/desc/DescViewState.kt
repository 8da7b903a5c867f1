/*
 * Holds the observable state that DescElement pushes to the description view: the description with
 * its text extras, the expand state, and expand, collapse and relayout requests. Each post or
 * request method sets a value on its own ObservableData, and the matching observe method
 * subscribes to it.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.desc

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

class DescViewState : ElementModel() {

    private val descSignal = ObservableData<DescBean>()
    private val expandStateSignal = ObservableData<Boolean>()
    private val expandSignal = ObservableData<Unit>()
    private val collapseSignal = ObservableData<Unit>()
    private val relayoutSignal = ObservableData<Unit>()
    private val hideSignal = ObservableData<Unit>()

    /**
     * Height suppliers that must be assigned before they are read; being lateinit, reading one too
     * early throws UninitializedPropertyAccessException.
     */
    lateinit var withOutDescHeight: () -> Int
    lateinit var userNameHeight: () -> Int
    lateinit var descExpandTopY: () -> Int

    fun postDesc(desc: CharSequence, textExtraList: List<TextExtraStruct>?) {
        descSignal.setValue(DescBean(desc, textExtraList))
    }

    fun observeDesc(observer: Observer<DescBean>) {
        descSignal.observe(observer)
    }

    fun postExpandState(isExpand: Boolean) {
        expandStateSignal.setValue(isExpand)
    }

    fun observeExpandState(observer: Observer<Boolean>) {
        expandStateSignal.observe(observer)
    }

    fun requestExpand() {
        expandSignal.setValue(Unit)
    }

    fun observeExpand(observer: Observer<Unit>) {
        expandSignal.observe(observer)
    }

    fun requestCollapse() {
        collapseSignal.setValue(Unit)
    }

    fun observeCollapse(observer: Observer<Unit>) {
        collapseSignal.observe(observer)
    }

    fun requestRelayout() {
        relayoutSignal.setValue(Unit)
    }

    fun observeRelayout(observer: Observer<Unit>) {
        relayoutSignal.observe(observer)
    }

    /**
     * Pairs the description with its text-extra ranges so both arrive in one emission; the list is
     * null when the item has none.
     */
    data class DescBean(val desc: CharSequence, val textExtraList: List<TextExtraStruct>?)
}
