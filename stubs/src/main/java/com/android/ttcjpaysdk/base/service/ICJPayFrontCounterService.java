// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk): a cashier plugin's service.
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFrontCounterService extends ICJPayService {
    void preLoad();
}
