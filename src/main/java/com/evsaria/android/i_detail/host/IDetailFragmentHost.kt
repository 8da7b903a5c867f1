package com.evsaria.android.i_detail.host

import com.evsaria.android.i_detail.params.DetailFragmentParams

/** A screen that can show a detail page as a fragment over itself; false when it does not. */
interface IDetailFragmentHost {
    fun showDetailFragment(params: DetailFragmentParams): Boolean
}
