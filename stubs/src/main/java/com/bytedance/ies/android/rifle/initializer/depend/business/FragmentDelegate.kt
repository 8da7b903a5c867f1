// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.FragmentDelegate): lifecycle hooks a fragment container hands to its host.
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Each hook is told at the container fragment's step of the same name; all do nothing unless overridden. */
interface FragmentDelegate {
    fun onAttach(context: Context) {}

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {}

    fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    fun onActivityCreated(savedInstanceState: Bundle?) {}

    fun onViewStateRestored(savedInstanceState: Bundle?) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onSaveInstanceState(outState: Bundle) {}

    fun onConfigurationChanged(newConfig: Configuration) {}

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onLowMemory() {}

    fun onDestroyView() {}

    fun onDestroy() {}

    fun onDetach() {}
}
