/*
 * Declares one hook that builds and returns a footer view for a given container.
 */
package com.evsaria.android

import android.view.View
import android.view.ViewGroup

interface ILiveSaasDepend {
    fun getFakeFooterPart(container: ViewGroup): View
}
