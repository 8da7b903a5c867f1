/*
 * Callback that receives the submit result carried by an H5 form dialog close event.
 */
package com.evsaria.android.superb.m_ad.adjsbridge

interface FormSubmitListener{

    /*
     * 收到H5表单弹窗关闭事件
     */

    fun onSubmitResult(submitResult: Int)


}
