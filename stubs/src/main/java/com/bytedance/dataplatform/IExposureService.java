// Stand-in for the A/B experiment SDK (com.bytedance.dataplatform): what the host gives ExperimentManager.
package com.bytedance.dataplatform;

public interface IExposureService {
    void expose(String vid);
}
