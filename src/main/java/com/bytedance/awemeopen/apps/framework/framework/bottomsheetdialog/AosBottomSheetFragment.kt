/*
 * Hosts a fragment's layout inside a bottom sheet that an AosBottomSheetManager runs. onCreateView
 * inflates the layout and hands it to the manager, which supplies the fragment view. It then
 * builds the view model and runs the init hooks. Showing, outside-tap dismissal and visibility
 * callbacks all go to that same manager.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment

abstract class AosBottomSheetFragment<VM : AosBottomSheetViewModel> : AosBaseFragment<VM>(), BottomSheetHeightProvider {
    /**
     * Each fragment instance has its own manager, and every sheet call below goes through it.
     */
    private val sheetHelper = AosBottomSheetManager()


    override fun getBottomSheetHeight(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        fragmentRootView = view

        // The fragment's view is the manager's result, not the inflated layout, so
        // fragmentRootView is assigned before this call.
        val result = (sheetHelper.attachContent(this, fragmentRootView, null))

        // vm is created before initData, initViews and setListeners run, so those hooks can use
        // it.
        vm = createViewModel()

        initData(savedInstanceState)

        initViews()

        setListeners()

        return result
    }

    override fun isLazyLoad(): Boolean? {
        return sheetHelper.handleBackPress()
    }

    open fun checkParameterlessConstructor() {
    }

    open fun showSheetWithTag(rx: FragmentActivity?, tag: String) {
        sheetHelper.show2(rx,tag,this)
        checkParameterlessConstructor()
    }

    open fun showSheet(rx: FragmentActivity?) {
        sheetHelper.show2(rx,javaClass.name,this)
    }

    /**
     * @param isClick 点击半透明区域是否隐藏
     */
    open fun setClickOutSideToRemove(isClick : Boolean) {
        sheetHelper.setRemoveOnHide(isClick)
    }

    open fun setBottomSheetCallback(listener: BottomSheetVisibilityListener?) {
        sheetHelper.setListener(listener)
    }

    override fun initData(bundle: Bundle?) {}
}
