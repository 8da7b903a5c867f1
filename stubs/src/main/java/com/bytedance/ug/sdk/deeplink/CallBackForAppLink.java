// Stand-in for the deep-link (zlink) SDK (com.bytedance.ug.sdk.deeplink): the host's handler of a found link.
package com.bytedance.ug.sdk.deeplink;

import java.util.List;

public interface CallBackForAppLink {
    /** True when the host opened (or will open) the schema. */
    boolean dealWithSchema(String schema);

    /** The link hosts whose urls carry the app's schema. */
    List<String> getHostList();
}
