package com.ss.android.ad.lynx.api;

/** Makes the embedded-web element service of an ad template view. */
public interface ILynxEmbeddedInitServiceCreator {
    /**
     * The service behind one embedded-web element. A creator that makes none leaves the element
     * empty (EmbeddedWebView checks for null before each call).
     */
    default ILynxEmbeddedInitService create() {
        return null;
    }
}
