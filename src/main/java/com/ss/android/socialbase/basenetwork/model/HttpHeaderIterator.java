package com.ss.android.socialbase.basenetwork.model;

import java.util.Iterator;

/**
 * Iterates headers. nextHeader returns the next element typed as HttpHeader.
 */
public interface HttpHeaderIterator extends Iterator {

    /**
     * Checks if there is a next Header.
     *
     * @return  {@code true} if there is a next Header,
     *          {@code false} otherwise
     */
    @Override
    boolean hasNext();

    /**
     * Returns the next Header.
     *
     * @return  the next Header
     */
    HttpHeader nextHeader();

}
