/*
 * Sets up the settings service at startup: it starts the service with a service host and an
 * address provider, registers setting keys from a fixed list of constant classes, then attaches a
 * listener for server updates. Key registration shares one try block with the service init, so a
 * throw from init skips every registration, while each class's own failures are caught inside
 * registerSettingKeys and do not stop the later classes. The listener is registered outside that
 * block, so it is attached even when init fails. On each server update the listener stores two
 * values for ad id prefetching and tells the web service, if one exists.
 */
package com.evsaria.android.base.init

import android.content.Context
import android.location.Address
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.utils.AdIdPrefetchConfig
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.constants.CommonSettingKeys
import com.evsaria.android.constants.ExtraSettingKeys
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_developer.DeveloperSettingKeys
import com.evsaria.android.i_developer.constants.DeveloperConfigKeys
import com.evsaria.android.i_integral.IntegralConfig
import com.evsaria.android.i_sharecontroller.constants.ShareSettings
import com.evsaria.android.i_supplayer.thread.utils.VideoThreadSettings
import com.evsaria.android.i_web.IWebService
import com.evsaria.android.legal.GreyConfigSettingKeys
import com.evsaria.android.module.i_lynx.LynxDefaults
import com.evsaria.android.shell.constants.EmptyJsonHolder
import com.evsaria.android.social.base.location.AddressResolver
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.social.base.settings.depend.LocationProvider
import com.evsaria.android.social.base.settings.depend.ServerSettingListener
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.superb.i_ad.short_play.ShortPlayAdConfig
import com.evsaria.android.superb.m_ad.util.AdConfigConstants
import com.evsaria.android.utils.constants.ShooterConstants
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object SettingsInitializer {

    private val logTag = SettingsInitializer::class.java.simpleName

    @JvmStatic
    fun initSettings(context: Context) {
        try {
            // The address provider passed here is the AddressProvider object below, so the service
            // gets addresses from AddressResolver.
            SettingService.getInstance().init(context,
                    NetworkConstants.getHttpsBaseServiceHost(true),
                    AddressProvider)

            // Classes are registered one after another in this order, each through its own
            // reflection pass.
            registerSettingKeys(SettingKeyValues::class.java)
            registerSettingKeys(EmptyJsonHolder::class.java)
            registerSettingKeys(DeveloperSettingKeys::class.java)
            registerSettingKeys(AdConfigConstants::class.java)
            registerSettingKeys(VideoThreadSettings::class.java)
            registerSettingKeys(DeveloperConfigKeys::class.java)
            registerSettingKeys(LynxDefaults::class.java)
            registerSettingKeys(ExtraSettingKeys::class.java)
            registerSettingKeys(ShareSettings::class.java)
            registerSettingKeys(CommonSettingKeys::class.java)
            registerSettingKeys(IntegralConfig::class.java)
            registerSettingKeys(GreyConfigSettingKeys::class.java)
            registerSettingKeys(ShortPlayAdConfig::class.java)
            registerSettingKeys(ShortPlaySettings::class.java)
            registerSettingKeys(ShooterConstants::class.java)
        } catch (t: Throwable) {
            Logger.e(logTag, "init failed", t)
        }

        // This sits outside the try, so a failed init still leaves the update listener attached.
        SettingService.getInstance().registerServerSettingsUpdateListener(SettingsUpdateListener)
    }

    // Registers every public String field of the class as a setting key, together with its annotations.
    private fun registerSettingKeys(clazz: Class<*>?) {
        // A null class registers nothing.
        clazz ?: return

        try {
            // Class.fields gives only public fields, including inherited ones, so private
            // constants are never registered.
            val filed = clazz.fields
            if (filed != null && filed.isNotEmpty()) {
                for (i in filed.indices) {
                    val field = filed[i]
                    // Only fields whose type is exactly String are used; ints, booleans and other
                    // types are skipped.
                    if (field.type == String::class.java) {
                        field.annotations.let {
                            try {
                                // For a static field the receiver argument is ignored, so this
                                // reads the constant's value; any field that cannot be read this
                                // way throws here and is caught per field, so the remaining fields
                                // are still registered.
                                SettingService.getInstance().addSettingKeys(field.get(field) as String, it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }
        } catch (t: Throwable) {
            Logger.e(logTag, "addSettingKeys failed", t)
        }
    }

    object SettingsUpdateListener : ServerSettingListener {

        override fun onServerSettingUpdate(json: JSONObject?) {
            // Both values are read from the KEY_BDS_SETTINGS group, with 0 and 200L passed as the
            // defaults.
            val forbid = SettingService.getInstance().getValue("enable_applog_read_oaid", 0, SettingKeyValues.KEY_BDS_SETTINGS)
            val wait = SettingService.getInstance().getValue("enable_applog_oaid_wait", 200L, SettingKeyValues.KEY_BDS_SETTINGS)
            AdIdPrefetchConfig.saveConfig(forbid, wait)

            // If no web service is registered, the lookup gives null and the notification is
            // skipped.
            val iWebService = ServiceManager.getService(IWebService::class.java)
            iWebService?.notifySettingUpdate()
        }

    }

    /**
     * Supplies addresses to the settings service by delegating to AddressResolver on every call.
     */
    object AddressProvider : LocationProvider {
        override fun getAddress(): Address? {
            return AddressResolver.getAddress()
        }

    }
}
