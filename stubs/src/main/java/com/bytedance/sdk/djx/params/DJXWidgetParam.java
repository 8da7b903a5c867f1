// Stand-in for the drama SDK's (com.bytedance.sdk.djx.params) base of the widget parameters; each widget factory
// takes one kind.
package com.bytedance.sdk.djx.params;

public abstract class DJXWidgetParam {
}
