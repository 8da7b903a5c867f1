// Stand-in for the exciting-video SDK's default sensor access (com.ss.android.excitingvideo.privacy.DefaultSensorImpl).
package com.ss.android.excitingvideo.privacy

import android.hardware.Sensor
import android.hardware.SensorManager

/** Asks the sensor manager for its default sensor of the type; null without a manager. */
class DefaultSensorImpl : ISensorDepend {
    override fun getDefaultSensor(sensorManager: SensorManager?, type: Int): Sensor? {
        return sensorManager?.getDefaultSensor(type)
    }
}
