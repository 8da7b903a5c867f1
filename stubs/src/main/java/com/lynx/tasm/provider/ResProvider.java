// Stand-in for the Lynx renderer SDK (com.lynx): answers resource requests of a view.
package com.lynx.tasm.provider;

public interface ResProvider {
    void request(LynxResRequest request, LynxResCallback callback);
}
