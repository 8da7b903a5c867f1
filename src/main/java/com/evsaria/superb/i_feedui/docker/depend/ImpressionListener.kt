package com.evsaria.superb.i_feedui.docker.depend

/**
 * This does not extend IDockerDependency, unlike the other interfaces in this package.
 */
interface ImpressionListener {
    fun onPositionChanged(position: Int)
    /**
     * duration is a Double, while IFeedLogController takes Long durations, so forwarding needs a
     * conversion that truncates.
     */
    fun onDurationReported(cellId: Long, duration: Double)

    /** The cell came on screen / went off screen / was recycled. */
    fun onShow() {}

    fun onHide() {}

    fun onRecycle() {}
}
