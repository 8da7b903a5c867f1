/*
 * Gson maps the three named JSON keys onto these serializable flags, and each flag stays null when
 * its key is absent.
 */
package com.evsaria.android.m_integral.money.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MoneyCashBean : Serializable{
    @SerializedName("is_enable")
    var enable : Boolean? = null
    @SerializedName("is_enable_signin_interface")
    var signInEnable : Boolean? = null
    @SerializedName("is_enable_signin_button")
    var iconLoginEnable : Boolean? = null
}
