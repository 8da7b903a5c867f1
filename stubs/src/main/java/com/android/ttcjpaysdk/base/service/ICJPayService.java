// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk): marker of services kept by CJPayServiceManager.
package com.android.ttcjpaysdk.base.service;

public interface ICJPayService {
}
