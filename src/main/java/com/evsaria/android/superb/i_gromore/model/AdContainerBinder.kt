/*
 * Receives a ViewGroup container to bind the ad to.
 */
package com.evsaria.android.superb.i_gromore.model

import android.view.ViewGroup

interface AdContainerBinder {
    fun bindContainer(container: ViewGroup)
}
