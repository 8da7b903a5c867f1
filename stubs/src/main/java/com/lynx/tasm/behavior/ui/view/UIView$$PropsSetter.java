// Stand-in for the Lynx renderer SDK (com.lynx): the property setter of UIView.
package com.lynx.tasm.behavior.ui.view;

public class UIView$$PropsSetter extends UISimpleView$$PropsSetter {
}
