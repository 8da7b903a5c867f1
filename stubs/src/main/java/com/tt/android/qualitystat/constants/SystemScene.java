// Stand-in for the quality-statistics SDK (com.tt.android.qualitystat): the scenes the SDK itself defines.
package com.tt.android.qualitystat.constants;

public enum SystemScene implements IUserScene {
    App, Page;

    @Override
    public String getMainScene() {
        return "System";
    }

    @Override
    public String getSubScene() {
        return name();
    }
}
