/*
 * Pairs one nullable value with its load state, an active flag and a timestamp, all
 * caller-mutable.
 */
package com.bytedance.awemeopen.apps.framework.framework.datawithstate

class SingleState<T> {

    enum class State {
        INIT,
        LOADING,
        INIT_SUCCESS,
        INIT_FAIL,

        LOAD_MORE_SUCCESS,
        LOAD_MORE_FAIL
    }

    var value: T? = null
    var state: State = State.INIT
    var active : Boolean = true
    var timestamp: Long = 0

}
