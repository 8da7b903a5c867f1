/*
 * Takes ILynxViewCreator from ServiceLocator and creates a view twice, sharing one status
 * listener. That listener logs events and keeps the model from the last success. The params carry
 * an AdJs2NativeImpl whose notify-status and send-reward listeners record what reaches them. After
 * creation, params.lynxView holds the created view, and calls made through its callModule must
 * arrive at those listeners. The first create passes empty template bytes and must fail with
 * NO_CACHE_FAIL. The second passes bytes and must report the runtime as ready.
 */
package com.ss.android.ad.lynx.apiimpl

import android.app.Application
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.JavaOnlyMap
import com.ss.android.ad.lynx.api.ILynxViewCreateStatusListener
import com.ss.android.ad.lynx.api.ILynxViewCreator
import com.ss.android.ad.lynx.api.model.AdJs2NativeModel
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams
import com.ss.android.ad.lynx.api.model.LynxRootViewModel
import com.ss.android.ad.lynx.api.model.TemplateDataInfo
import com.ss.android.ad.lynx.api.model.ViewCreateStatusCode
import com.ss.android.ad.lynx.view.LynxRootView
import com.ss.android.excitingvideo.INotifyStatusListener
import com.ss.android.excitingvideo.ISendRewardListener
import com.ss.android.excitingvideo.dynamicad.bridge.AdJs2NativeImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Lynx reward page's view: made only from template bytes, and its calls reach the reward page's listeners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LynxViewCreatorTest {
    /**
     * Events in order. A failure entry carries the status code's name, as in "fail:NO_CACHE_FAIL".
     */
    private val events = mutableListOf<String>()
    /**
     * Set by onSuccess. It is null until a create succeeds.
     */
    private var rootModel: LynxRootViewModel? = null

    private val status = object : ILynxViewCreateStatusListener {
        override fun onSuccess(model: LynxRootViewModel) {
            rootModel = model
        }

        override fun onRuntimeReady() {
            events.add("ready")
        }

        override fun onFail(code: ViewCreateStatusCode, errorMsg: String?) {
            events.add("fail:$code")
        }

        override fun onReceivedError(errorCode: Int, info: String?) {}
    }

    @Test
    fun rewardTemplateViewPassesPageCallsToTheRewardPage() {
        val statuses = mutableListOf<JSONObject>()
        val rewards = mutableListOf<Boolean>()
        val js2Native = AdJs2NativeImpl(1).apply {
            setNotifyStatusListener(object : INotifyStatusListener {
                override fun notifyStatus(jsonObject: JSONObject) {
                    statuses.add(jsonObject)
                }
            })
            setSendRewardListener(object : ISendRewardListener {
                override fun sendReward(withRewardAgain: Boolean, extraMap: Map<String, *>?, coinExtraMap: Map<String, *>?): Boolean {
                    rewards.add(withRewardAgain)
                    return true
                }
            })
        }
        val params = AdJs2NativeParams(AdJs2NativeModel.Builder().setJs2NativeListener(js2Native).build(), null)
        val creator = ServiceLocator.get(ILynxViewCreator::class.java)!!
        val app = RuntimeEnvironment.getApplication()

        // Only the bytes differ from the second call, since the URL and the last argument are the
        // same. Empty bytes give just a failure event, and no view is made.
        creator.createView(app, TemplateDataInfo(ByteArray(0), "https://templates.example/reward", 2), "{}", params, status, null, null, null, false)
        assertEquals(listOf("fail:NO_CACHE_FAIL"), events)

        creator.createView(app, TemplateDataInfo("tpl".toByteArray(), "https://templates.example/reward", 2), """{"ad_id":7}""", params, status, null, null, null, false)
        // Uses last because the list already holds the earlier failure.
        assertEquals("ready", events.last())
        // createView stores the view it built in the params, and the same view sits inside the
        // root view handed to onSuccess.
        val lynxView = params.lynxView
        assertSame(lynxView, (rootModel!!.rootView as LynxRootView).lynxView)

        // The map entry reward_stage=1 arrives at the notify listener as a JSONObject with the
        // same key and value.
        lynxView.callModule("AdLynxBridge", "notifyStatus", JavaOnlyMap.from(mapOf("reward_stage" to 1)))
        assertEquals(1, statuses.single().getInt("reward_stage"))

        // A var, so the Callback lambda can store the reply. The reply's first element is a map.
        var answer: Map<*, *>? = null
        lynxView.callModule("bridge", "call", "sendReward", JavaOnlyMap.from(mapOf("is_success" to true)), Callback { answer = it[0] as Map<*, *> })
        assertEquals(listOf(true), rewards)
        // The reply code is 1 after the reward listener returned true.
        assertEquals(1, answer!!["code"])
    }
}
