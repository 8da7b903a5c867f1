package com.ss.android.ad.splashapi

import android.hardware.Sensor
import android.hardware.SensorManager
import android.telephony.TelephonyManager

/**
 * Describe: 敏感API等依赖
 */
interface ISensitiveAPIDependency {

    /**
     * 自定义接口取用户当前网络类型
     *
     * @return [android.telephony.TelephonyManager.getNetworkType]
     */
    fun getNetworkType(telephonyManager: TelephonyManager): Int

    /**
     * 自定义接口获取用户运营商名称
     *
     * @return [android.telephony.TelephonyManager.getNetworkOperatorName]
     */
    fun getNetworkOperatorName(telephonyManager: TelephonyManager): String?

    /**
     * 自定义接口获取用户运营商信息
     *
     * @return [android.telephony.TelephonyManager.getNetworkOperator]
     */
    fun getNetworkOperator(telephonyManager: TelephonyManager): String?

    /**
     * @return [android.hardware.SensorManager.getDefaultSensor]
     */
    fun getDefaultSensor(sensorManager: SensorManager, type: Int): Sensor?

}
