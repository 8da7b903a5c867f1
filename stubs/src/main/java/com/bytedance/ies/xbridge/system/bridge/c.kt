// Stand-in for an XBridge SDK system method under its shipped (obfuscated) name com.bytedance.ies.xbridge.system.bridge.c:
// x.sendSMS, opening the SMS app on the number with the text (the user sends it).
package com.bytedance.ies.xbridge.system.bridge

import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.bridgeInterfaces.IXSendSMSMethod
import com.bytedance.ies.xbridge.model.params.XSendSMSMethodParamModel
import com.bytedance.ies.xbridge.model.results.XSendSMSMethodResultModel

class c : IXSendSMSMethod() {
    override fun handle(params: XSendSMSMethodParamModel, callback: XSendSMSCallback, type: XBridgePlatformType) {
        val text = params.values["content"] as? String ?: ""
        val sent = startForNumber(contextProviderFactory, params.values["phoneNumber"] as? String) {
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$it")).putExtra("sms_body", text)
        }
        if (sent) callback.onSuccess(XSendSMSMethodResultModel()) else callback.onFailure(-3, "phoneNumber is empty")
    }
}
