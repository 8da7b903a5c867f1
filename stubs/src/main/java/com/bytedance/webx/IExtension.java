// Stand-in for the WebX SDK (com.bytedance.webx.IExtension): an extension that can be attached to a WebX container.
package com.bytedance.webx;

import com.bytedance.webx.context.IContextItem;

public interface IExtension extends IContextItem {
    /** An extension of the container itself (not of one of its clients). */
    interface IContainerExtension {
    }
}
