// Stand-in for the game-center SDK's host app description (com.bytedance.gamecenter.base.AppInfo).
package com.bytedance.gamecenter.base;

public class AppInfo {
    public String appId;
    public String appName;
    public String versionName;
    public int versionCode;
}
