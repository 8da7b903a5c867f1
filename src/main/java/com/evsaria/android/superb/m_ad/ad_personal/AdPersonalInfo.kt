package com.evsaria.android.superb.m_ad.ad_personal

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.AppUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The personalised-ads switch: its state is the local setting KEY_AD_PERSONAL_SWITCH_ENABLE,
 * observers hear each change, and the ad SDK reads it in its init data ("personal_ads_type").
 */
object AdPersonalInfo {

    private val state = MutableLiveData<Boolean?>()

    private val privacyListener = object : PrivacyDialogHelper.PrivacyStateListener {
        override fun onStateChanged(enabled: Boolean) {
            // Basic-functions mode turns personalised ads off; leaving it reads the setting again.
            if (enabled) state.postValue(false) else dispatchStateChanged(isEnabled())
        }
    }

    fun isEnabled(): Boolean =
            SettingService.getInstance().getValue(SettingKeyValues.KEY_AD_PERSONAL_SWITCH_ENABLE,
                    SettingKeyValues.DEF_AD_PERSONAL_SWITCH_ENABLE)

    /** Follows the privacy state (basic-functions mode) from now on. */
    fun registerListener() {
        PrivacyDialogHelper.addStateListener(privacyListener)
    }

    fun addObserver(owner: LifecycleOwner, observer: Observer<Boolean?>) {
        AppUtils.runOnUiThread { state.observe(owner, observer) }
    }

    fun removeObserver(observer: Observer<Boolean?>) {
        AppUtils.runOnUiThread { state.removeObserver(observer) }
    }

    /** Stores the new state and tells the observers. */
    fun dispatchStateChanged(isEnable: Boolean) {
        SettingService.getInstance().setValue(SettingKeyValues.KEY_AD_PERSONAL_SWITCH_ENABLE, isEnable)
        state.postValue(isEnable)
    }

    /** Switched off: the stored state is off. */
    fun disable() {
        SettingService.getInstance().setValue(SettingKeyValues.KEY_AD_PERSONAL_SWITCH_ENABLE, false)
    }

    /** Adds {name: personal_ads_type, value: "1" on / "0" off} to the SDK init data. */
    fun appendPersonalInfo(array: JSONArray) {
        val item = JSONObject()
        item.put("name", "personal_ads_type")
        item.put("value", if (isEnabled()) "1" else "0")
        array.put(item)
    }
}
