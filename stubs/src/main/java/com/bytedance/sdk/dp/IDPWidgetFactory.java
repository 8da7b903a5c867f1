// Stand-in for the content SDK's (com.bytedance.sdk.dp) IDPWidgetFactory: makes the SDK's widgets (none are asked for here).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
}
