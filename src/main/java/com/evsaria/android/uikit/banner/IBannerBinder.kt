package com.evsaria.android.uikit.banner

import android.content.Context

/** Makes and fills the pages of a banner carousel for items of type T. */
interface IBannerBinder<T> {
    fun createViewHolder(context: Context): IBannerViewHolder

    fun bindViewHolder(context: Context, position: Int, data: T, vh: IBannerViewHolder, convertParam: BannerConvertParam?)
}
