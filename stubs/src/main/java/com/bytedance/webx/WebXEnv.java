// Stand-in for the WebX SDK (com.bytedance.webx.WebXEnv): the environment a WebX control is initialised with (type only).
package com.bytedance.webx;

public class WebXEnv {
}
