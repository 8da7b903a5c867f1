// Stand-in for Jetty's JSON writer under its obfuscated name (org.eclipse.jetty.util.a.a, the ajax JSON
// helper): a(value) renders a value as JSON text; a string stays as it is, null gives null.
package org.eclipse.jetty.util.a;

import com.google.gson.Gson;

public final class a {
    private static final Gson GSON = new Gson();

    private a() {
    }

    public static String a(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        return GSON.toJson(value);
    }
}
