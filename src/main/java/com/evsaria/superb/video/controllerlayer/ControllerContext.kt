package com.evsaria.superb.video.controllerlayer

/**
 * What a video's controls share with its layers: the control panel whose buttons the layers set
 * (null while the video shows no panel).
 */
interface ControllerContext {
    val controlPanel: ControlPanel?
}
