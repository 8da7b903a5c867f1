package com.evsaria.superb.i_feedui.docker.depend;

/** What a feed list page tells the dockers in it: the id of the list it shows. */
public interface IFragmentInfoProvider {
    String getListId();

    /** Whether the list is an immersive (full-screen video) channel. */
    boolean isImmersiveChannel();

    /** The list's layout style: 1 a plain list (the default), 2 a list that keeps no read history. */
    default int getListLayoutStyle() {
        return 1;
    }
}
