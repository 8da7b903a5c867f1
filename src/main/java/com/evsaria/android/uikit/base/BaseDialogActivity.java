package com.evsaria.android.uikit.base;

/**
 * Base of the screens shown as a dialog over the current page (sign-in, reward hint, ad download
 * prompts...). They take their content from getLayout() like any BaseActivity; onStopBase() lets
 * a screen whose onStop goes through a stop hook still reach the framework's onStop.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    public void onStopBase() {
        super.onStop();
    }
}
