// Stand-in for the face verification SDK's count-down view hook on its page.
package com.ss.android.bytedcert.view;

public interface CountDownIf {
    void updateCountDownView(int seconds);

    void setCountDownTotal(int seconds);
}
