// Stand-in for the ad preload SDK's download callback (com.ss.android.adpreload.ResponseStreamListener):
// the host's network layer hands each downloaded resource stream to it.
package com.ss.android.adpreload;

import java.io.InputStream;

public interface ResponseStreamListener {
    void dealOperation(InputStream inputStream);
}
