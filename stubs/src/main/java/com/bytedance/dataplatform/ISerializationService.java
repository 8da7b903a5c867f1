// Stand-in for the A/B experiment SDK (com.bytedance.dataplatform): what the host gives ExperimentManager.
package com.bytedance.dataplatform;

public interface ISerializationService {
    String object2Json(Object o);
    <T> T parseObject(String json, java.lang.reflect.Type type);
}
