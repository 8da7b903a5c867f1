// Stand-in for the Lynx renderer SDK (com.lynx): told when the debugger asks to open a card.
package com.lynx.devtoolwrapper;

public interface LynxDevtoolCardListener {
    void open(String url);
}
