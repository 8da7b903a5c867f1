// Stand-in for the Lynx renderer SDK (com.lynx): the property setter of UIGroup.
package com.lynx.tasm.behavior.ui;

public class UIGroup$$PropsSetter extends LynxUI$$PropsSetter {
}
