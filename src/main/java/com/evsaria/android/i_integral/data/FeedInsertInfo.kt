/*
 * Immutable bundle of curTime, firstInsertCount and nullable data, with totalTimes kept private
 * and unexposed.
 */
package com.evsaria.android.i_integral.data

import com.evsaria.superb.dockerbase.dockerData.IDockerData

class FeedInsertInfo(val curTime: Int, private val totalTimes: Int,
                     val firstInsertCount: Int, val data: IDockerData<*>?)
