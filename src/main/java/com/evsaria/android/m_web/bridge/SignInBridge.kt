/*
 * Opens the daily sign-in dialog of the IMoneyRewardService for a web page and reports the sign-in
 * outcome back through the bridge. The page gets its answer later, through SignInCallback, once
 * the dialog reports a result.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_moneyreward.DailySignInListener
import com.evsaria.android.i_moneyreward.IMoneyRewardService
import com.evsaria.android.utils.ContextSupplier

class SignInBridge {
    /**
     * Marked ASYNC, so the method returns nothing and the page waits for SignInCallback.
     */
    @BridgeMethod(value = "view.sign_in_dialog",sync = "ASYNC")
    fun signInDialog(@BridgeContext context: IBridgeContext){
        ServiceManager.getService(IMoneyRewardService::class.java)?.apply {
            // apply is inline, so this return exits signInDialog itself. The error on the last
            // line is reached only when the service is missing or functionEnable() is false.
            if(functionEnable()){
                showDailySignInDialog("reward_page",ContextSupplier.getApplicationContext(),SignInCallback(context))
                return
            }
        }
        context.callback(BridgeResult.createErrorResult(null))
    }

    class SignInCallback(private val bridgeContext: IBridgeContext) : DailySignInListener {
        override fun onSignInResult(result: Boolean) {
            // true becomes a success result and false becomes an error result with no message.
            bridgeContext.callback(if (result) BridgeResult.createSuccessResult() else BridgeResult.createErrorResult(null))
        }

    }
}
