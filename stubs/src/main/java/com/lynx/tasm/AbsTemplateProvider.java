// Stand-in for the Lynx renderer SDK (com.lynx): where a view fetches a template named by URL.
package com.lynx.tasm;

public abstract class AbsTemplateProvider {
    public interface Callback {
        void onSuccess(byte[] template);

        void onFailed(String message);
    }

    public abstract void loadTemplate(String url, Callback callback);
}
