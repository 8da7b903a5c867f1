package com.bytedance.awemeopen.export.api.series

/**
 * The host's rules for inserting ads between a series' episodes: whether insertion is on, and
 * after how many free, reward-unlocked or paid episodes an ad comes.
 */
interface SeriesAdConfig {
    fun isAdInsertEnabled(): Boolean

    fun getFreeAdInterval(): Int

    fun getAdEncourageAdInterval(): Int

    fun getChargeAdInterval(): Int
}
