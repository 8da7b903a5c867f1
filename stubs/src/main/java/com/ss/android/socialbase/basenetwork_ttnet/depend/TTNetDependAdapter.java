// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter):
// what the host app gives the TTNet-backed client, on top of INetworkDepend.
package com.ss.android.socialbase.basenetwork_ttnet.depend;

import android.app.Application;
import android.content.Context;

import com.ss.android.socialbase.basenetwork.depend.INetworkDepend;

import java.util.Collections;
import java.util.List;

public abstract class TTNetDependAdapter implements INetworkDepend {
    /** The host's application context. */
    public interface AppContext {
        Context getContext();
    }

    public abstract Application getApplication();

    public AppContext getAppContext() {
        final Application application = getApplication();
        if (application == null) {
            return null;
        }
        return new AppContext() {
            @Override
            public Context getContext() {
                return application;
            }
        };
    }

    /** Listener for commands the network library receives; none by default. */
    public Object getCommandListener() {
        return null;
    }

    /** Hosts that share their cookies with each other. */
    public List<String> getShareCookieHostList() {
        return Collections.emptyList();
    }
}
