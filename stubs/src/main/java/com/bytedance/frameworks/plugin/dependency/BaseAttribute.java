// Stand-in for the old plugin framework's plugin description: its package and version code.
package com.bytedance.frameworks.plugin.dependency;

public class BaseAttribute {
    public String mPackageName;
    public int mVersionCode;
}
