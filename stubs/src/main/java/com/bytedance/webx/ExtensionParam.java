// Stand-in for the WebX SDK (com.bytedance.webx.ExtensionParam): one parameter handed to an extension call (type only).
package com.bytedance.webx;

public class ExtensionParam {
}
