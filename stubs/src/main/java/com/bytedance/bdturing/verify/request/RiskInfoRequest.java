// Stand-in for the captcha SDK's (com.bytedance.bdturing) verify request: the server's decision config.
package com.bytedance.bdturing.verify.request;

public class RiskInfoRequest {
    public final String decisionConf;
    private boolean loading = true;

    public RiskInfoRequest(String decisionConf) {
        this.decisionConf = decisionConf;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
