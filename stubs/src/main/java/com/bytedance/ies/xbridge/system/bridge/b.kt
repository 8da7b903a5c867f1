// Stand-in for an XBridge SDK system method under its shipped (obfuscated) name com.bytedance.ies.xbridge.system.bridge.b:
// x.makePhoneCall, opening the dialer on the number (the user places the call).
package com.bytedance.ies.xbridge.system.bridge

import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.bridgeInterfaces.IXMakePhoneCallMethod
import com.bytedance.ies.xbridge.model.params.XMakePhoneCallMethodParamModel
import com.bytedance.ies.xbridge.model.results.XMakePhoneCallMethodResultModel

class b : IXMakePhoneCallMethod() {
    override fun handle(params: XMakePhoneCallMethodParamModel, callback: XMakePhoneCallback, type: XBridgePlatformType) {
        if (startForNumber(contextProviderFactory, params.values["phoneNumber"] as? String) { Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")) }) {
            callback.onSuccess(XMakePhoneCallMethodResultModel())
        } else {
            callback.onFailure(-3, "phoneNumber is empty")
        }
    }
}
