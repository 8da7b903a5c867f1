/*
 * OnClickListener whose onClick does nothing; DebouncedClickListener builds on it.
 */
package com.bytedance.sdk.djx.core.view.click;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
