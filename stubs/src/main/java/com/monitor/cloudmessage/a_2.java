// Stand-in for the cloud-message monitor SDK's entry (com.monitor.cloudmessage, obfuscated name
// kept): a(provider) registers the app's log-file provider, which a remote "upload logs" command
// would ask for the files of a time range. There is no command channel here, so it is only kept.
package com.monitor.cloudmessage;

import com.monitor.cloudmessage.b.c;

public final class a_2 {
    private static volatile c logFileProvider;

    private a_2() {
    }

    public static void a(c provider) {
        logFileProvider = provider;
    }
}
