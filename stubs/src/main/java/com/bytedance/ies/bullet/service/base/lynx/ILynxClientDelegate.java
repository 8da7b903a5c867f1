// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the listener of a Lynx kit view's load (a LynxViewClient for the container).
package com.bytedance.ies.bullet.service.base.lynx;

import com.lynx.tasm.LynxViewClient;

public abstract class ILynxClientDelegate extends LynxViewClient {
}
