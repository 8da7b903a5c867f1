// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.base) view model base: a page's view model,
// whose loads are handed to the page as a Result (network outcome, data, extra).
package com.bytedance.sdk.djx.core.business.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    public enum NetworkResult {
        SUCCESS,
        FAILED
    }

    public static final class Result<T> {
        private final NetworkResult networkResult;
        private final T data;
        private final Object extra;

        public Result(NetworkResult networkResult, T data, Object extra) {
            this.networkResult = networkResult;
            this.data = data;
            this.extra = extra;
        }

        public NetworkResult getNetworkResult() {
            return networkResult;
        }

        public T getData() {
            return data;
        }

        public Object getExtra() {
            return extra;
        }
    }
}
