/*
 * Lays a view out to the right of an anchor view inside a RelativeLayout.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow.util;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeLayoutUtils {

    public static void placeRightOf(View view, View anchorView) {
        if(view == null){
            return;
        }
        // The view's params must already be RelativeLayout.LayoutParams, and anchorView must be
        // non-null, because its id is read.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, anchorView.getId());
        // The END_OF rule exists only from API 17, so older devices get only RIGHT_OF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.END_OF, anchorView.getId());
        }
        view.setLayoutParams(params);
    }
    
}
