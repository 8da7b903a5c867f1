package com.evsaria.superb.i_feedui_common.interfaces;

/**
 * A page (fragment) that tells the views inside it whether it is visible to the user now.
 */
public interface IPageVisibilityProvider {
    boolean isPageVisible();
}
