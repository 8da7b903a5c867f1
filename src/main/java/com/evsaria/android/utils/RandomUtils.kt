package com.evsaria.android.utils

import kotlin.math.pow
import kotlin.random.Random

/**
 * Small number helpers for ads: powers and random ints in a range (both ends inclusive).
 */
object RandomUtils {
    @JvmStatic
    fun pow(base: Float, exponent: Float): Float = base.pow(exponent)

    @JvmStatic
    fun randomInRange(min: Int, max: Int): Int = if (max <= min) min else Random.nextInt(min, max + 1)

    @JvmStatic
    fun randomInt(min: Int, max: Int): Int = randomInRange(min, max)
}
