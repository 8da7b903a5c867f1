package com.evsaria.superb.i_feedui.docker.depend;

/** What a feed list page tells the dockers in it: the id of the list it shows. */
public interface IFragmentInfoProvider {
    String getListId();
}
