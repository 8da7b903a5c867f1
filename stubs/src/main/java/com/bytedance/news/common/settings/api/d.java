// Stand-in for the news settings SDK's request result (com.bytedance.news.common.settings.api.d, obfuscated name kept).
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

/** What one settings request brought back. */
public class d {
    /** Whether the request succeeded. */
    public boolean a;
    /** The settings delivered. */
    public f b;
    /** The server's vid info. */
    public JSONObject c;
    /** The context infos the server hands back for the next request. */
    public String d;
}
