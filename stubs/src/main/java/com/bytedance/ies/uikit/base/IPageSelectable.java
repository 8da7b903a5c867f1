// Stand-in for the ies UI kit's IPageSelectable (com.bytedance.ies.uikit.base): a pager page told when it
// becomes the selected page and when it stops being it.
package com.bytedance.ies.uikit.base;

public interface IPageSelectable {
    void onPageSelected();

    void onPageUnselected();
}
