/*
 * Read-only label and path pair taken by the deprecated video selection calls.
 */
package com.evsaria.android.i_chooser;

public class ChooserTextPair {

    private String label;
    private String path;

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }
}
