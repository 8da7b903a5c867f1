package com.bytedance.awemeopen.apps.framework.comment.widget.font;

/**
 * Font style names; FontCache maps them to font types 1 to 8 in this order.
 */
public class FontStyles {
    /**
     * These fields are mutable, but FontCache copies their values once when its class is
     * initialised. Changing them later breaks lookups by name.
     */
    public static String regular = "regular";
    public static String bold = "bold";
    public static String boldItalic = "boldItalic";
    public static String italic = "italic";
    public static String light = "light";
    public static String lightItalic = "lightItalic";
    public static String medium = "medium";
    public static String mediumItalic = "mediumItalic";
}
