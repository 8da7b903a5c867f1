/*
 * Holder that pairs a network ModelResult with an id and an int tag saying which kind of
 * user-center result it carries. The fields are set once in the constructor, and no setters are
 * shown.
 */
package com.evsaria.android.module.usercenter.model;

import com.evsaria.android.business_utils.network.ModelResult;

public class MainThreadResultWrapper<T> {
    private int resultType;
    private long id;
    private ModelResult<T> modelResult;

    public MainThreadResultWrapper(long id, ModelResult<T> modelResult, int resultType) {
        this.id = id;
        this.modelResult = modelResult;
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }

    public long getId() {
        return id;
    }

    public ModelResult<T> getModelResult() {
        return modelResult;
    }

    /**
     * Tag values 1 to 5 for resultType: profile modification, followed users, followed hashtags,
     * follower list and blocked users.
     */
    public static class ModelResultType {
        public static final int MODEL_RESULT_USER_MODIFY = 1;
        public static final int MODEL_RESULT_USER_FOLLOWING_USER = 2;
        public static final int MODEL_RESULT_USER_FOLLOWING_HASH_TAG = 3;
        public static final int MODEL_RESULT_USER_FOLLOWER_LIST = 4;
        public static final int MODEL_RESULT_USER_BLOCK_USER = 5;
    }


}
