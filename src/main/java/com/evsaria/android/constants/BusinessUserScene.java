/*
 * Each enum below is a fixed set of scenes with no shared state and no required call order; every
 * value returns its enum's literal as the main scene and its own constant name as the sub scene,
 * so Feed.LoadMore reports "Feed" and "LoadMore".
 */
package com.evsaria.android.constants;

import com.tt.android.qualitystat.constants.IUserScene;

/**
 * The app's user scenes for the quality statistics (SceneEventTracker, UserPerceptibleTracker): a
 * main scene (the nested type's name) and a sub scene (the value's name).
 */
public final class BusinessUserScene {
    /**
     * The private constructor keeps this holder of nested enums from being instantiated.
     */
    private BusinessUserScene() {
    }

    public enum Account implements IUserScene {
        Login, Logout, Loginquick;

        @Override
        public String getMainScene() {
            return "Account";
        }

        @Override
        public String getSubScene() {
            // name() gives the declared constant name, so renaming a constant such as Loginquick
            // changes the sub scene string its events report.
            return name();
        }
    }

    public enum Picture implements IUserScene {
        Download;

        @Override
        public String getMainScene() {
            return "Picture";
        }

        @Override
        public String getSubScene() {
            return name();
        }
    }

    public enum Search implements IUserScene {
        Boards;

        @Override
        public String getMainScene() {
            return "Search";
        }

        @Override
        public String getSubScene() {
            return name();
        }
    }

    public enum Feed implements IUserScene {
        Refresh, LoadMore;

        @Override
        public String getMainScene() {
            return "Feed";
        }

        @Override
        public String getSubScene() {
            return name();
        }
    }
}
