// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.FragmentDelegate): lifecycle hooks a fragment container hands to its host.
package com.bytedance.ies.android.rifle.initializer.depend.business

interface FragmentDelegate
