// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk): a cashier plugin's service.
package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedCounterService extends ICJPayService {
    void preLoad();
}
