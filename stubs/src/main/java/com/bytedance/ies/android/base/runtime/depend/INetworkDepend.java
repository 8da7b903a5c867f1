// Stand-in for the rifle base runtime SDK (depend.INetworkDepend): the host's HTTP stack.
package com.bytedance.ies.android.base.runtime.depend;

import com.bytedance.ies.android.base.runtime.network.RequestMethod;
import com.bytedance.ies.android.base.runtime.network.a;
import com.bytedance.ies.android.base.runtime.network.b;
import com.bytedance.ies.android.base.runtime.network.c;

public interface INetworkDepend {
    b requestForString(RequestMethod method, c request);

    a requestForStream(RequestMethod method, c request);
}
