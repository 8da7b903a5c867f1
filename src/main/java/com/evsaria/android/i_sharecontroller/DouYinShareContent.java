package com.evsaria.android.i_sharecontroller;

/**
 * What is shared to a Douyin contact: a title, a description, a thumbnail URL and the page's URL
 * (sent as the message's HTML link).
 */
public class DouYinShareContent {
    private final String title;
    private final String description;
    private final String thumbUrl;
    private final String html;

    public DouYinShareContent(String title, String description, String thumbUrl, String html) {
        this.title = title;
        this.description = description;
        this.thumbUrl = thumbUrl;
        this.html = html;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getHtml() {
        return html;
    }
}
