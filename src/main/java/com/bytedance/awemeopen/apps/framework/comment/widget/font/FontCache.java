/*
 * Maps font type numbers 1 to 8 to style names and back, and builds Typeface objects from app
 * assets on demand, caching each by type. getTypeface checks the cache first; otherwise it calls
 * createTypeface, which looks up the style name and its asset path in fontPaths and loads the font
 * through the stored context. getTypefaceByName accepts only names present in fontPaths and
 * converts each to a type number first. One instance is shared, created by double-checked locking
 * on the volatile field.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    public static FontCache getInstance() {
        if (instance == null) {
            synchronized (FontCache.class) {
                if (instance == null) {
                    instance = new FontCache();
                }
            }
        }
        return instance;
    }

    private Context context;

    @SuppressLint({"StaticFieldLeak", "CI_StaticFieldLeak"})
    private static volatile FontCache instance;

    private volatile static SparseArray<String> fontNamesById = new SparseArray<>();
    private volatile static Map<String, Integer> fontIdsByName;

    static {
        // The two tables are inverses of each other: type 2 maps to bold, and bold maps back to 2.
        fontNamesById.put(1, FontStyles.regular);
        fontNamesById.put(2, FontStyles.bold);
        fontNamesById.put(3, FontStyles.boldItalic);
        fontNamesById.put(4, FontStyles.italic);
        fontNamesById.put(5, FontStyles.light);
        fontNamesById.put(6, FontStyles.lightItalic);
        fontNamesById.put(7, FontStyles.medium);
        fontNamesById.put(8, FontStyles.mediumItalic);

        fontIdsByName = new HashMap<>();
        fontIdsByName.put(FontStyles.regular, 1);
        fontIdsByName.put(FontStyles.bold, 2);
        fontIdsByName.put(FontStyles.boldItalic, 3);
        fontIdsByName.put(FontStyles.italic, 4);
        fontIdsByName.put(FontStyles.light, 5);
        fontIdsByName.put(FontStyles.lightItalic, 6);
        fontIdsByName.put(FontStyles.medium, 7);
        fontIdsByName.put(FontStyles.mediumItalic, 8);
    }

    private Map<String, String> fontPaths;

    private SparseArray<Typeface> typefaceCache;

    private FontCache() {
        fontPaths = null;
        typefaceCache = new SparseArray<>();
        fontPaths = new HashMap<>();
    }

    private Typeface createTypeface(int fontType) {
        String fontName = fontNamesById.get(fontType);
        String path = fontPaths.get(fontName);
        Typeface typeface = null;

        // The context is read once into a local variable; with no context the result is null.
        Context tempContext = context;
        if (tempContext != null) {
            try {
                typeface = Typeface.createFromAsset(tempContext.getAssets(), path);
            } catch (Exception e) {
                // Any load failure is logged and yields null instead of an exception.
                Log.e("FontCache", "createTypeface exception. message is " + e.getMessage());
            }
        }
        return typeface;
    }

    public Typeface getTypeface(int fontType) {
        Typeface result = typefaceCache.get(fontType, null);
        if (result == null) {
            result = createTypeface(fontType);
            // A null result is also stored, but it reads back as null, so creation is tried again
            // on the next call.
            typefaceCache.put(fontType, result);
        }
        return result;
    }

    public Typeface getTypefaceByName(String fontName) {
        Typeface typeface = null;
        if (fontPaths.containsKey(fontName)) {
            typeface = getTypeface(fontIdsByName.get(fontName));
        }
        return typeface;
    }

}
