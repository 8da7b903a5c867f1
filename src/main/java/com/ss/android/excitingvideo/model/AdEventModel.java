package com.ss.android.excitingvideo.model;

/** Tag, label and refer of the click event that starts a rewarded video. */
public class AdEventModel {
    private final String tag;
    private final String label;
    private final String refer;

    public AdEventModel(String tag, String label, String refer) {
        this.tag = tag;
        this.label = label;
        this.refer = refer;
    }

    public String getTag() { return tag; }
    public String getLabel() { return label; }
    public String getRefer() { return refer; }
}
