// Stand-in for the A/B experiment SDK (com.bytedance.dataplatform): what the host gives ExperimentManager.
package com.bytedance.dataplatform;

public interface ISettings {
    <T> T getValue(String name, java.lang.reflect.Type type, T defaultValue);
}
