// Stand-in for the common utils library (com.bytedance.utils.commonutils.keep): a Serializable
// marker that its obfuscation rules keep.
package com.bytedance.utils.commonutils.keep;

import java.io.Serializable;

public interface SerializableCompat extends Serializable {
}
