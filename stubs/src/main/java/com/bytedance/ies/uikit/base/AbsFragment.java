// Stand-in for the ies UI kit's base fragment (com.bytedance.ies.uikit.base.AbsFragment): an
// androidx Fragment that knows whether it is active (resumed) and whether its view is usable.
package com.bytedance.ies.uikit.base;

import androidx.fragment.app.Fragment;

public class AbsFragment extends Fragment {
    private boolean active;
    private boolean destroyed;

    /** True between onResume and onPause. */
    public boolean isActive() {
        return active;
    }

    /** True while the fragment is added, not destroyed, and its view exists. */
    public boolean isViewValid() {
        return !destroyed && isAdded() && getView() != null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
