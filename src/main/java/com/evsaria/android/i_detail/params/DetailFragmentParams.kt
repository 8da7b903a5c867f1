package com.evsaria.android.i_detail.params

import android.os.Bundle

/** A detail page to show over a list: its schema and extras. */
class DetailFragmentParams(val schema: String?, val extras: Bundle? = null)
