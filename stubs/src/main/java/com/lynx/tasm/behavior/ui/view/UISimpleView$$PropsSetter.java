// Stand-in for the Lynx renderer SDK (com.lynx): the property setter of UISimpleView.
package com.lynx.tasm.behavior.ui.view;

import com.lynx.tasm.behavior.ui.UIGroup$$PropsSetter;

public class UISimpleView$$PropsSetter extends UIGroup$$PropsSetter {
}
