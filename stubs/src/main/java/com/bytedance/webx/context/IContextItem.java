// Stand-in for the WebX SDK (com.bytedance.webx.context.IContextItem): an item kept in an ExtendableContext.
package com.bytedance.webx.context;

public interface IContextItem {
}
