package com.bytedance.awemeopen.apps.framework.base.view.seekbar

/**
 * State machine of the feed seek bar's look. Each action moves it to a state, and the listener
 * hears (new state, action) so the bar can pick its animation. A frozen bar leaves that state only
 * on a new video; while dragging, only release or a new video end the drag.
 */
class SeekBarState(private val listener: (State, Action) -> Unit) {

    enum class State { DEFAULT, ACTIVE, DRAGGING, FROZEN }

    enum class Action { DRAG, RELEASE, PAUSE, RESUME, SEARCH_SEEK, TIMEOUT, RENDER_FIRST, VIDEO_CHANGE, FREEZE }

    var state: State = State.DEFAULT
        private set

    /** The state before the last transition. */
    var previousState: State = State.DEFAULT
        private set

    fun dispatch(action: Action) {
        val next = when (action) {
            Action.VIDEO_CHANGE -> State.DEFAULT
            Action.FREEZE -> State.FROZEN
            else -> when (state) {
                State.FROZEN -> null
                State.DRAGGING -> if (action == Action.RELEASE) State.ACTIVE else null
                else -> when (action) {
                    Action.DRAG -> State.DRAGGING
                    Action.PAUSE, Action.SEARCH_SEEK -> State.ACTIVE
                    Action.RELEASE -> null
                    Action.TIMEOUT -> if (state == State.ACTIVE) State.DEFAULT else null
                    Action.RESUME, Action.RENDER_FIRST -> State.DEFAULT
                    else -> null
                }
            }
        } ?: return
        previousState = state
        state = next
        listener(next, action)
    }
}
