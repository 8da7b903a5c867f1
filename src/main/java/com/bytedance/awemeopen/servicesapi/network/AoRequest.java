/*
 * Holds FromSource, an enum that tags where a network request comes from. Each constant carries a
 * lowercase string identical to its own name, which getValue returns.
 */
package com.bytedance.awemeopen.servicesapi.network;

public class AoRequest {

    public enum FromSource {
        bdp("bdp"),
        prefetch("prefetch"),//预请求
        cp("cp"),
        inner("inner"),
        download("download"),//下载类请求
        sentry("sentry"),
        stream("stream"),
        image("image"),
        settings("settings"),
        upload("upload"),
        ad("ad"),
        shortcut("shortcut"),
        loader("loader"),
        locate("locate"),
        dns("dns"),
        permission("permission"),
        platform("platform"),
        opendata("opendata"),
        launch("launch"),
        plugin("plugin"),
        netbus("netbus"),
        sonic("sonic"),
        test("test"),
        empty("empty");

        private final String fromSource;

        FromSource(String fromSource) {
            this.fromSource = fromSource;
        }
        /**
         * For every constant here the stored string equals name(), but renaming a constant changes
         * only name(), so code that sends the tag should read it through getValue.
         */
        public String getValue() {
            return this.fromSource;
        }
    }
}
