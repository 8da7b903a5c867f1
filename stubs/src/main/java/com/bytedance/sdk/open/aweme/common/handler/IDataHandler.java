// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.handler.IDataHandler): turns a Bundle of the
// given type into a request or answer for the handler; false when it is not its type or not valid.
package com.bytedance.sdk.open.aweme.common.handler;

import android.os.Bundle;

public interface IDataHandler {
    boolean handle(int type, Bundle bundle, IApiEventHandler callBack);
}
