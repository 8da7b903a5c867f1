package com.bytedance.ies.weboffline;

/**
 * The compiler's helper class holding resource
 * identifiers pointing to resources bundled with
 * this Android library.
 */
public final class R
{
    public static final class string
    {
        public static final int app_name = 2131296353;

        private string()
        {
        }
    }
}
