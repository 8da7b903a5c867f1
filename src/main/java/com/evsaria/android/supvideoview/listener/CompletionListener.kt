package com.evsaria.android.supvideoview.listener

/**
 * Player stages: 1 before a play starts (data source is set now), 2 once the first frame is out;
 * and the end of a play.
 */
interface CompletionListener {
    fun onPlayerStageChanged(stage: Int) {
        onPlayStage(stage)
    }

    /** The same stage under the name some listeners implement. */
    fun onPlayStage(type: Int) {}

    fun onCompletion() {}
}
