/*
 * Mutable holder for the status code and response text that an IAdPreloadNetwork.execute
 * implementation produces from its request; the no-argument constructor leaves code 0 and text
 * null.
 */
package com.ss.android.adpreload.model.web;

public class WebPreloadRes {

    private int statusCode;
    private String resStr;

    public WebPreloadRes() {
    }

    public WebPreloadRes(int statusCode, String resStr) {
        this.statusCode = statusCode;
        this.resStr = resStr;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResStr() {
        return resStr;
    }

    public void setResStr(String resStr) {
        this.resStr = resStr;
    }
}
