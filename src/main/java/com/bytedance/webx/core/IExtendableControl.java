/*
 * Contract for an object that is initialised from a WebXEnv and exposes its ExtendableContext.
 */
package com.bytedance.webx.core;

import com.bytedance.webx.WebXEnv;
import com.bytedance.webx.context.ExtendableContext;

public interface IExtendableControl {

    void init(WebXEnv env);

    ExtendableContext getExtendableContext();
}
