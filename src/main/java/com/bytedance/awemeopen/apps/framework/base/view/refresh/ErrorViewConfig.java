/*
 * Holds display settings for an error view, which same-package code reads directly because the
 * fields are package-private. The nested Builder is the only way shown to fill them, and here it
 * sets just the message before build hands the object back.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.StringRes;

public class ErrorViewConfig {

    /**
     * Defaults to 0, and getType is the only public read of any field.
     */
    int type = 0;

    Drawable icon;
    int iconRes;

    boolean showIcon;
    boolean showTitle;
    CharSequence title;
    boolean hasMessage;
    CharSequence message;
    boolean showButton;
    String buttonText;
    int buttonTextRes;
    ButtonStyle buttonStyle;
    View.OnClickListener buttonClickListener;
    boolean showSecondaryButton;
    String secondaryButtonText;
    View.OnClickListener secondaryClickListener;
    int gravity;
    boolean cancelable;
    boolean dismissOnTouchOutside;
    boolean fullScreen;
    boolean animated;

    boolean visible;


    public int getType() {
        return type;
    }

    public static class Builder {

        private Context context;
        private ErrorViewConfig config = new ErrorViewConfig();

        public Builder(Context context) {
            // Keeps the application context rather than the caller's, so the builder does not hold
            // on to an activity.
            this.context = context.getApplicationContext();
        }


        public Builder message(@StringRes int message) {
            // The string is resolved once, here, and a flag records that a message exists.
            config.message = context.getString(message);
            config.hasMessage = true;
            return this;
        }


        /**
         * Returns the same instance the builder has been changing, not a copy, so later builder
         * calls still alter it.
         */
        public ErrorViewConfig build() {
            return config;
        }
    }
}
