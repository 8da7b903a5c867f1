// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk): the outside-pay authorize page. The
// cashier is not rebuilt: the page only closes, and the payment stays unpaid.
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.CJOuterPayBean;

public class CJPayOuterAuthorizeActivity extends Activity {
    public CJOuterPayBean outerPayBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
