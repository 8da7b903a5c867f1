// Stand-in for the push SDK's message body (com.bytedance.push.PushBody): the fields the app reads.
package com.bytedance.push;

/** One push message as the push SDK hands it over: its id and the schema it opens. */
public class PushBody {
    public long id;
    public String open_url;

    public PushBody() {
    }

    public PushBody(long id, String openUrl) {
        this.id = id;
        this.open_url = openUrl;
    }
}
