// Stand-in for the WebX SDK (com.bytedance.webx.IManager): a manager of WebX containers (type only).
package com.bytedance.webx;

public interface IManager {
}
