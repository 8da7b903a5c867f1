/*
 * A ShareEventListener that can also be given the text and the URL of a text share.
 */
package com.evsaria.android.i_sharecontroller;

public interface TextShareEventListener extends ShareEventListener {

    void setShareText(String shareText);

    void setShareUrl(String shareUrl);
}
