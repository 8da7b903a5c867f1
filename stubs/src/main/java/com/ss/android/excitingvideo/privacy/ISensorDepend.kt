// Stand-in for the exciting-video SDK's sensor dependency (com.ss.android.excitingvideo.privacy.ISensorDepend).
package com.ss.android.excitingvideo.privacy

import android.hardware.Sensor
import android.hardware.SensorManager

/** The host's privacy-checked access to a device sensor. */
interface ISensorDepend {
    fun getDefaultSensor(sensorManager: SensorManager?, type: Int): Sensor?
}
