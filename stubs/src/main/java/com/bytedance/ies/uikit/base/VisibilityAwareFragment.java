// Stand-in for the ies uikit's VisibilityAwareFragment: a tab fragment told when its tab is shown or hidden.
package com.bytedance.ies.uikit.base;

public interface VisibilityAwareFragment {
    void onTabShown();

    void onTabHidden();
}
