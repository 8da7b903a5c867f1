// Stand-in for the Lynx renderer SDK (com.lynx): the property setter of LynxUI.
package com.lynx.tasm.behavior.ui;

public class LynxUI$$PropsSetter extends LynxBaseUI$$PropsSetter {
}
