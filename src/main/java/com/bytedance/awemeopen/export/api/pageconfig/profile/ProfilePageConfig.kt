/*
 * Holds profile page settings and carries them through an Android Parcel. writeToParcel and the
 * parcel constructor handle the same ten fields in the same order, and CREATOR is how Android
 * rebuilds the object from that stream.
 */
package com.bytedance.awemeopen.export.api.pageconfig.profile

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.ProfileFollowExtra

import org.json.JSONObject

@Keep
class ProfilePageConfig() : Parcelable {
  var profileFollowExtra: ProfileFollowExtra? = null

  var sceneId: String? = null

  var openId: String? = null

  var aid: String? = null

  var userProfile: String? = null

  var isLive: Boolean? = null

  var hideLongPressTab = false

  var uselessFollowChannel = false

  var hostEventParameters: HostEventParameters? = null

  var hostCommonParams: JSONObject = JSONObject()

  /**
   * Reads fields in the exact order writeToParcel writes them, so a change made on one side but
   * not the other shifts every later read.
   */
  constructor(parcel: Parcel) : this() {
    val loader = ProfileFollowExtra::class.java.classLoader

    profileFollowExtra = parcel.readParcelable(loader)
    // A null written for sceneId, openId or aid comes back as an empty string, so null is not kept
    // for these three fields.
    sceneId = parcel.readValue(String::class.java.classLoader) as? String ?: ""
    openId = parcel.readValue(String::class.java.classLoader) as? String ?: ""
    aid = parcel.readValue(String::class.java.classLoader) as? String ?: ""
    // userProfile uses readString, so unlike the three fields above, a null survives the round
    // trip.
    userProfile = parcel.readString()
    // isLive has no fallback, so a null stays null, while the two flags below fall back to false.
    isLive =
      parcel.readValue(kotlin.Boolean::class.javaPrimitiveType?.classLoader) as? Boolean
    hideLongPressTab = parcel.readValue(kotlin.Boolean::class.javaPrimitiveType?.classLoader) as? Boolean ?: false
    uselessFollowChannel = parcel.readValue(Boolean::class.javaPrimitiveType?.classLoader) as? Boolean ?: false
    hostEventParameters = parcel.readParcelable(HostEventParameters::class.java.classLoader)
    // The JSON object travels as its toString text and is parsed again here, so the receiver gets
    // a new JSONObject instance.
    hostCommonParams = JSONObject(parcel.readString() ?: "")
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(profileFollowExtra, flags)
    parcel.writeValue(sceneId)
    parcel.writeValue(openId)
    parcel.writeValue(aid)
    parcel.writeString(userProfile)
    parcel.writeValue(isLive)
    parcel.writeValue(hideLongPressTab)
    parcel.writeValue(uselessFollowChannel)
    parcel.writeParcelable(hostEventParameters, flags)
    parcel.writeString(hostCommonParams.toString())
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<ProfilePageConfig> = object : Parcelable.Creator<ProfilePageConfig> {
      override fun createFromParcel(parcel: Parcel): ProfilePageConfig {
        return ProfilePageConfig(parcel)
      }

      override fun newArray(size: Int): Array<ProfilePageConfig?> {
        return arrayOfNulls(size)
      }
    }
  }
}
