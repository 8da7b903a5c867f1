// Stand-in for the quality-statistics SDK (com.tt.android.qualitystat): a scene the user is in,
// named by a main scene and a sub scene.
package com.tt.android.qualitystat.constants;

public interface IUserScene {
    String getMainScene();

    String getSubScene();
}
