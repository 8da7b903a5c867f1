/*
 * Moves the authorize Activity's outer pay bean under the key "outer_pay_bean": saveData writes it
 * into saved state, restoreData reads it back after recreation, and autoWiredData reads it from
 * the launching Intent.
 */
package com.android.ttcjpaysdk.base.service;

import android.os.Bundle;

import com.android.ttcjpaysdk.base.CJOuterPayBean;
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity.CJPayOuterAuthorizeActivity;

public class CJPayOuterAuthorizeActivity$$CJPayData$$Index {
    public static void restoreData(final Object saveState, final Object target) {
        final Bundle cjStateBundle = (Bundle) saveState;

        CJPayOuterAuthorizeActivity cjTarget = (CJPayOuterAuthorizeActivity) target;
        // A missing or null entry keeps the field's current value rather than clearing it.
        cjTarget.outerPayBean = (CJOuterPayBean) cjStateBundle.getSerializable("outer_pay_bean") == null ? cjTarget.outerPayBean : (CJOuterPayBean) cjStateBundle.getSerializable("outer_pay_bean");

    }

    public static void saveData(final Object saveState, final Object target) {
        final Bundle cjSaveStateBundle = (Bundle) saveState;
        CJPayOuterAuthorizeActivity cjTarget = (CJPayOuterAuthorizeActivity) target;
        cjSaveStateBundle.putSerializable("outer_pay_bean",cjTarget.outerPayBean);

    }

    public static void autoWiredData(final Object saveState, final Object target) {
        final Bundle cjSaveStateBundle = (Bundle) saveState;
        CJPayOuterAuthorizeActivity cjTarget = (CJPayOuterAuthorizeActivity) target;
        // Same null rule as restoreData, but the value comes from the Intent extras, so a missing
        // extra keeps the existing field.
        cjTarget.outerPayBean = (CJOuterPayBean) cjTarget.getIntent().getSerializableExtra("outer_pay_bean") == null ? cjTarget.outerPayBean : (CJOuterPayBean) cjTarget.getIntent().getSerializableExtra("outer_pay_bean");

    }

}
