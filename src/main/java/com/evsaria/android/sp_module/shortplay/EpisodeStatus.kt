/*
 * Immutable record pairing an episode index with whether it is locked.
 */
package com.evsaria.android.sp_module.shortplay

data class EpisodeStatus(
    val index: Int,
    val isLocked: Boolean
) {
    override fun toString(): String = "DJXEpisodeStatus(index=$index, isLocked=$isLocked)"
}
