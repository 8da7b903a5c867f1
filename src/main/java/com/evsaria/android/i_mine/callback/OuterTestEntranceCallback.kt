package com.evsaria.android.i_mine.callback

/**
 * Answer of IMineService.checkDisplayOuterTestEntrance: whether the outer-test (beta) entrance shows.
 */
interface OuterTestEntranceCallback {
    fun onResult(display: Boolean)
}
