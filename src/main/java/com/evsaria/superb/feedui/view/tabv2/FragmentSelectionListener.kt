/*
 * Callback that is given a selected position and its fragment, which may be null.
 */
package com.evsaria.superb.feedui.view.tabv2

import androidx.fragment.app.Fragment

interface FragmentSelectionListener {
    fun onFragmentSelected(index: Int, fragment: Fragment?)
}
