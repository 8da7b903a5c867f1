package com.bytedance.awemeopen.export.api.host

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
interface IHandleBySdkCallback {

    /**
     * @param buttonType 按钮类型
     * @param extraInfo 参数
     * @param handleByHostCallback 交由宿主内部处理完后的回调
     */
    fun handleBySdk(buttonType: String, extraInfo: JSONObject, handleByHostCallback: IHandleByHostCallback)

    fun notifyShowButtonNames(buttonList: List<String>)
}
