/*
 * Groups string source tags and integer card-type codes from 1 to 4.
 */
package com.ss.android.image.event;

public class ImageTraceConstants {
    public static final String SOURCE_FEED_VIDEO = "feed_video";
    public static final String SOURCE_FEED_WENDA = "feed_wenda";
    public static final String SOURCE_FEED_UGC = "feed_ugc";
    public static final String SOURCE_DETAIL_ARTICLE = "detail_article";
    public static final String SOURCE_FEED_ARTICLE = "feed_article";
    public static final String SOURCE_FEED_AD = "feed_ad";
    public static final String SOURCE_FEED_GALLERY = "feed_gallery";

    /**
     * Card types are small consecutive ints, in the form of the int cardType that
     * ImageTraceManager.ImageTraceBusinessData takes and reports under image_card_type.
     */
    public static final int CARD_TYPE_LARGE_IMAGE = 1;
    public static final int CARD_TYPE_RIGHT_IMAGE = 2;
    public static final int CARD_TYPE_THREE_IMAGE = 3;
    public static final int CARD_TYPE_MULTI_IMAGE = 4;
}
