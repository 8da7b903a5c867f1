/*
 * Lets gap-based and time-based rank entries be handled alike through their maxEcpm.
 */
package com.evsaria.android.mi.feed.repo.bean

interface IAdRank {

    val maxEcpm: Float
}
