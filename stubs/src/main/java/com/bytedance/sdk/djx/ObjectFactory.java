// Stand-in for the drama SDK's (com.bytedance.sdk.djx) ObjectFactory: makes the SDK's business objects.
package com.bytedance.sdk.djx;

public interface ObjectFactory {
}
