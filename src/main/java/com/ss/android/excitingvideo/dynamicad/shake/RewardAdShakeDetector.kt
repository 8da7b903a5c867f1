/*
 * Detects a shake gesture from accelerometer events and reports it to an IShakeListener on the
 * main thread. start registers at the fastest sensor rate with events delivered on
 * ShakeDetectorExecutor.WORKER. There onSensorChanged thins events to at most one per 10 ms and
 * keeps a list of accelerating samples whose X direction alternates, dropping any that are no
 * longer new enough. When three samples are held and more than a second has passed since the last
 * report, the list is cleared and onShake is posted to MAIN. stop unregisters and clears the list;
 * onDestroy also drops the manager, so a later start returns false.
 */
package com.ss.android.excitingvideo.dynamicad.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.ad.lynx.api.IShakeListener
import com.ss.android.excitingvideo.privacy.DefaultSensorImpl
import com.ss.android.excitingvideo.privacy.ISensorDepend
import com.ss.android.excitingvideo.utils.RewardLogUtils
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class RewardAdShakeDetector(context: Context,
                            private var shakeListener: IShakeListener?) : SensorEventListener {

    /**
     * Keeps a second start from registering again; it is set only after registerListener has been
     * called.
     */
    private val isStarted = AtomicBoolean(false)
    /**
     * onSensorChanged changes this list on the worker thread, and stop posts its clear to that
     * same thread.
     */
    private val shakeSampleList = LinkedList<ShakeSample>()
    private var sensorManager: SensorManager? = null
    private var accelerateSensor: Sensor? = null
    /**
     * Sensor timestamp in ns of the last event that passed the 10 ms thinning; it starts at 0, so
     * the first event passes.
     */
    private var lastSampleTimestamp: Long = 0
    /**
     * Timestamp of the last reported shake; at 0, a first shake is reported once event timestamps
     * exceed one second.
     */
    private var lastHearShakeTimestamp: Long = 0


    companion object {
        const val TAG = "RewardAdShakeDetector"
        const val VALID_SHAKE_COUNT = 3 //连续有效摇一摇的次数
        const val SAMPLE_INTERVAL_NS = 10_000_000L //sample间隔
        const val HEAR_SHAKE_INTERVAL_NS = 1_000_000_000L //两次摇一摇的间隔
    }

    init {
        sensorManager = getSensorManager(context)
    }


    /**
     * 开始监听
     * @return 是否注册sensor监听成功
     */
    @Synchronized
    fun start(): Boolean {
        // With no SensorManager, from the context or after onDestroy, there is nothing to register
        // with.
        sensorManager ?: return false

        if (isStarted.get()) {
            return true
        }

        try {
            // If no accelerometer comes back, nothing is registered and start returns false.
            accelerateSensor = getAccelerateSensor()
            accelerateSensor?.let {
                sensorManager?.registerListener(
                    this,
                    it,
                    SensorManager.SENSOR_DELAY_FASTEST,
                    ShakeDetectorExecutor.WORKER
                )
                isStarted.set(true)
            }
        } catch (e: Throwable) {
            RewardLogUtils.error("$TAG:start listen error.", e)
        }
        // This is true only if registration happened in this call or an earlier one.
        return isStarted.get()
    }

    @Synchronized
    fun stop() {
        val sensor = accelerateSensor
        if (sensor != null) {
            try {
                sensorManager?.unregisterListener(this, sensor)
            } catch (e: Throwable) {
                RewardLogUtils.error("$TAG:stop listening error.", e)
            }
            // The clear is posted to the worker, the thread that onSensorChanged runs on.
            ShakeDetectorExecutor.WORKER.post {
                shakeSampleList.clear()
            }
        }
        isStarted.set(false)
    }

    fun onDestroy() {
        // After this, start returns false until a new detector is made, because sensorManager is
        // null.
        stop()
        sensorManager = null
        shakeListener = null
        accelerateSensor = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return

        //采样，每10ms采样一次
        if (event.timestamp - lastSampleTimestamp <= SAMPLE_INTERVAL_NS) {
            return
        }
        // Only events more than 10 ms after the last accepted one reach here: if the last was at
        // 5,000,000 ns, one at 15,000,000 ns is dropped above (exactly 10 ms apart) and one at
        // 15,000,001 ns is kept.
        lastSampleTimestamp = event.timestamp

        val shakeSample = ShakeSample(event)
        // Only a sample that was added leads to pruning and the shake check; a rejected sample
        // changes nothing.
        if (tryAddShakeSample(shakeSample)) {
            clearOldShakeSample(shakeSample.timeStamp) //清除旧的数据
            if (isShaking(this@RewardAdShakeDetector.shakeSampleList)) {
                // A detection within 1,000,000,000 ns of the last report is not reported, and the
                // list is kept.
                if (shakeSample.timeStamp - lastHearShakeTimestamp > HEAR_SHAKE_INTERVAL_NS) {
                    lastHearShakeTimestamp = shakeSample.timeStamp
                    // After a clear, the next report needs three new samples.
                    shakeSampleList.clear()

                    //主线程回调
                    ShakeDetectorExecutor.MAIN.post {
                        shakeListener?.onShake()
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * 尝试添加shake样本
     * @return 是否添加成功
     */
    private fun tryAddShakeSample(shakeSample: ShakeSample): Boolean {
        if (!shakeSample.isAccelerating) {
            return false
        }
        //加入采样
        return when {
            shakeSampleList.isEmpty() -> {
                shakeSampleList.add(shakeSample)
            }

            // A non-empty list takes a sample only if its X direction differs from the last stored
            // sample's accX, so the stored samples alternate in X.
            shakeSample.isDifferentXDirection(shakeSampleList.last().accX) -> {
                shakeSampleList.add(shakeSample)
            }

            else -> {
                false
            }
        }
    }

    /**
     * 清除过期样本数据
     * @param nowTimeStamp 当前事件的时间戳
     */
    private fun clearOldShakeSample(nowTimeStamp: Long) {
        // Samples are appended in arrival order, so pruning stops at the first head sample that
        // still passes isNewEnough.
        while (shakeSampleList.isNotEmpty()) {
            val isNewEnough = shakeSampleList.first().isNewEnough(nowTimeStamp)
            if (!isNewEnough) {
                shakeSampleList.removeAt(0)
            } else {
                break
            }
        }
    }

    /**
     * 判断样本是否符合监听多摇一摇的条件
     */
    private fun isShaking(samples: LinkedList<ShakeSample>): Boolean {
        // With VALID_SHAKE_COUNT at 3, three alternating, still-fresh samples count as a shake.
        return samples.size >= VALID_SHAKE_COUNT
    }


    private fun getSensorManager(context: Context?): SensorManager? {
        val sensorService = context?.getSystemService(Context.SENSOR_SERVICE)
        if (sensorService is SensorManager) {
            return sensorService
        }
        return null
    }

    private fun getAccelerateSensor(): Sensor? {
        // An ISensorDepend from ServiceLocator is preferred, with DefaultSensorImpl as the
        // fallback.
        val sensorDepend = ServiceLocator.get(ISensorDepend::class.java) ?: DefaultSensorImpl()
        return sensorDepend.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER)
    }
}
