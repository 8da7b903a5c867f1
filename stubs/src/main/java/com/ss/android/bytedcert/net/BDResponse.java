// Stand-in for the face verification SDK (com.ss.android.bytedcert): a verification result.
package com.ss.android.bytedcert.net;

import org.json.JSONObject;

public class BDResponse {
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public String detailErrorMsg;
    public String ticket;
    public JSONObject jsonData;

    public BDResponse(boolean success, int errorCode, String errorMsg) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.detailErrorMsg = errorMsg;
        this.ticket = "";
        this.jsonData = new JSONObject();
    }
}
