// Stand-in for the IES web-offline SDK (com.bytedance.ies.weboffline): statistics of offline interception.
package com.bytedance.ies.weboffline.statistic;

public class StatisticData {
    /** One intercepted request: which rule and local file answered it, and how the load ended. */
    public static class InterceptorModel {
        public String url;
        public String pageUrl;
        public String interceptorRule;
        public String resRootDir;
        public String interceptorPath;
        public String errorCode;
        public String errorMsg;
        public boolean finished;
        public boolean success;
        public final long startTime = System.currentTimeMillis();
        public long duration;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setInterceptorRule(String rule) {
            interceptorRule = rule;
        }

        public String getOfflineRule() {
            return interceptorRule;
        }

        public void setResRootDir(String dir) {
            resRootDir = dir;
        }

        public void setInterceptorPath(String rootDir, String filePath) {
            interceptorPath = rootDir == null ? filePath : rootDir + filePath;
        }

        public void setErrorCode(String code) {
            errorCode = code;
        }

        public void setErrorMsg(String msg) {
            errorMsg = msg;
        }

        public void loadFinish(boolean success) {
            finished = true;
            this.success = success;
            duration = System.currentTimeMillis() - startTime;
        }
    }
}
