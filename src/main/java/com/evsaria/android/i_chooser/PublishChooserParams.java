/*
 * Carries the launch options read by IChooserService.selectPublishChooser and getChooserFragment:
 * display flags, int type and mode codes, a title, a selection limit, origin strings and nine
 * callback references. A caller sets values on the nested Builder in any order and then calls
 * build, which copies each builder field once into a new instance through the constructor. After
 * that, requestCode is the only field that can be reassigned, through setRequestCode; everything
 * else is read back through getters. Both build and getEnterFromCellType first consult
 * PatchProxy.proxy and return its result instead when it reports the call as supported.
 */
package com.evsaria.android.i_chooser;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 选择器的启动参数，通过 Builder 构建
 */

public class PublishChooserParams {


    //region DATA
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Builder leaves every flag here false unless set, except needClearSelections, which
     * starts true.
     */
    private boolean needPublishPanel;
    private boolean needMultiMode;
    private boolean needABTestStyle;
    private boolean canBack;
    private boolean canEdit;
    private boolean needClearSelections;
    private boolean isIgnore; //是否忽略已选中的视频/图片

    /**
     * Int codes are stored exactly as passed to the Builder, default to 0, and are not
     * range-checked here.
     */
    private int chooserType;
    private int chooserMode;
    private int chooserDisplayMode;
    private int chooserEnterType;
    /**
     * Stays null unless the Builder's chooserTitle was called; unlike enterFromCellType, no
     * empty-string substitution happens on read.
     */
    private String chooserTitle;
    /**
     * The Builder default is 1; any int, including 0 or a negative value, is stored unchanged.
     */
    private int maxSelectCount;

    /**
     * Each of the eight selection callback slots is independent and stays null unless its Builder
     * setter ran; nothing here requires any one of them to be set.
     */
    private ChooserCallback chooserCallback;
    private ChooserSelectListener chooserWithEditorCallback;
    private ChooserConfirmListener chooserWithPremiereEditorCallback;
    private ChooserWithPremiereCallback chooserWithPremiereCallback;
    private ChooserWithPremierePicCallback chooserWithPremierePicCallback;
    private IChooserWithPremiereLocalCallback chooserWithPremiereLocalCallback;
    private ChooserResultListener chooserWithPublishCallback;

    private ChooserMarker chooserWithDubbingCallback;

    public boolean isNeedPublishPanel() {
        return needPublishPanel;
    }

    public boolean isNeedMultiMode() {
        return needMultiMode;
    }

    public boolean isNeedABTestStyle() {
        return needABTestStyle;
    }

    public boolean isCanBack() {
        return canBack;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    /**
     * needForResult is declared further down with the other Builder-filled fields; the forward
     * reference is legal from a method body.
     */
    public boolean isNeedForResult() {
        return needForResult;
    }

    public boolean isNeedClearSelections() {
        return needClearSelections;
    }

    public boolean isIgnore() {
        return isIgnore;
    }

    public int getChooserType() {
        return chooserType;
    }

    public int getChooserMode() {
        return chooserMode;
    }

    public int getChooserDisplayMode() {
        return chooserDisplayMode;
    }

    public int getChooserEnterType() {
        return chooserEnterType;
    }

    public String getChooserTitle() {
        return chooserTitle;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public boolean isEnterFromPublish() {
        return enterFromPublish;
    }

    public boolean isNeedClearCallback() {
        return needClearCallback;
    }

    public boolean isClearPublishCallback() {
        return clearPublishCallback;
    }

    /**
     * Every callback getter may return null, so callers must check before invoking.
     */
    public ChooserCallback getChooserCallback() {
        return chooserCallback;
    }

    public ChooserSelectListener getChooserWithEditorCallback() {
        return chooserWithEditorCallback;
    }

    public ChooserConfirmListener getChooserWithPremiereEditorCallback() {
        return chooserWithPremiereEditorCallback;
    }

    public ChooserWithPremiereCallback getChooserWithPremiereCallback() {
        return chooserWithPremiereCallback;
    }

    public ChooserWithPremierePicCallback getChooserWithPremierePicCallback() {
        return chooserWithPremierePicCallback;
    }

    public IChooserWithPremiereLocalCallback getChooserWithPremiereLocalCallback() {
        return chooserWithPremiereLocalCallback;
    }

    public ChooserMarker getChooserWithDubbingCallback() {
        return chooserWithDubbingCallback;
    }

    public ChooserResultListener getChooserWithPublishCallback() {
        return chooserWithPublishCallback;
    }

    /**
     * Returns the callback passed to the Builder's publishTypeChangeCallback, or null if none was
     * given.
     */
    public IChooserService.PublishTypeChangeCallback getPublishTypeChangeCallback() {
        return publishTypeChangeCallback;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public String getSource() {
        return source;
    }

    /**
     * This is the only setter on the built object, so requestCode can be replaced after build
     * while every other field keeps its constructor value.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * These fields are filled by the constructor like the ones above; the Builder defaults them to
     * false, null, null, null, false and 0 in declaration order.
     */
    private boolean goPublishInCallback;
    private String enterFrom;
    private String source;
    private IChooserService.PublishTypeChangeCallback publishTypeChangeCallback;
    private boolean needForResult;
    private int requestCode;

    /**
     * Stored raw and possibly null; getEnterFromCellType normalizes it on read.
     */
    private String enterFromCellType;
    private boolean enterFromPublish;
    private boolean needClearCallback;
    private boolean clearPublishCallback;

    public String getEnterFromCellType() {
        // When the PatchProxy result reports isSupported, its value is cast to String and
        // returned, and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11798);
        if (result.isSupported) {
            return (String) result.result;
        }

        // TextUtils.isEmpty is true for both null and "", so either yields "", while "abc" comes
        // back as "abc"; this path never returns null.
        if (TextUtils.isEmpty(enterFromCellType)) {
            return "";
        }

        return enterFromCellType;
    }

    public boolean isGoPublishInCallback() {
        return goPublishInCallback;
    }

    /**
     * Copies each Builder field by assignment, primitives by value and strings and callbacks by
     * reference. Later changes to the Builder therefore leave this instance alone, but the
     * callback objects are shared. Being public, it can also be called directly, which skips the
     * proxy check in build.
     */
    public PublishChooserParams(Builder builder) {
        this.needPublishPanel = builder.needPublishPanel;
        this.needMultiMode = builder.needMultiMode;
        this.needABTestStyle = builder.needABTestStyle;
        this.canBack = builder.canBack;
        this.canEdit = builder.canEdit;
        this.needClearSelections = builder.needClearSelections;
        // isIgnore on the Builder is set through ignoreSelectedData.
        this.isIgnore = builder.isIgnore;
        this.chooserType = builder.chooserType;
        this.chooserMode = builder.chooserMode;
        // The Builder names this field displayMode, set through chooserDisplayMode.
        this.chooserDisplayMode = builder.displayMode;
        this.chooserEnterType = builder.chooserEnterType;
        this.chooserTitle = builder.chooserTitle;
        this.maxSelectCount = builder.maxSelectCount;
        this.chooserCallback = builder.chooserCallback;
        this.chooserWithEditorCallback = builder.chooserWithEditorCallback;
        this.chooserWithPremiereEditorCallback = builder.chooserWithPremiereEditorCallback;
        this.chooserWithPremiereCallback = builder.chooserWithPremiereCallback;
        this.chooserWithPremierePicCallback = builder.chooserWithPremierePicCallback;
        this.chooserWithPremiereLocalCallback = builder.chooserWithPremiereLocalCallback;
        this.chooserWithPublishCallback = builder.chooserWithPublishCallback;
        this.chooserWithDubbingCallback = builder.chooserWithDubbingCallback;
        this.enterFrom = builder.enterFrom;
        this.source = builder.source;
        this.publishTypeChangeCallback = builder.publishTypeChangeCallback;
        this.goPublishInCallback = builder.goPublishInCallback;
        this.needForResult = builder.needForResult;
        this.requestCode = builder.requestCode;

        this.enterFromCellType = builder.enterFromCellType;
        this.enterFromPublish = builder.enterFromPublish;
        this.needClearCallback = builder.needClearCallback;
        this.clearPublishCallback = builder.clearPublishCallback;
    }

    /**
     * A mutable, fluent builder: each setter assigns one field and returns this so calls chain,
     * and calling the same setter again overwrites the earlier value. Its fields are
     * package-private so the outer constructor reads them directly.
     */
    public static class Builder {
        /**
         * Being static, one value serves every Builder; build hands it to PatchProxy.proxy
         * together with the Builder instance.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        boolean needPublishPanel;
        /**
         * The explicit false matches the Java default, as do the explicit false values for
         * isIgnore and the last three flags.
         */
        boolean needMultiMode = false;
        boolean needABTestStyle;
        boolean canBack;
        boolean canEdit;
        int chooserType;
        int chooserMode;
        int displayMode;

        int chooserEnterType;
        String chooserTitle;
        /**
         * Defaults to true, so isNeedClearSelections on the built object is true unless a caller
         * passes false.
         */
        boolean needClearSelections = true;
        /**
         * Defaults to 1, so getMaxSelectCount returns 1 unless maxSelectCount is called.
         */
        int maxSelectCount = 1;

        /**
         * All callback slots start null.
         */
        ChooserCallback chooserCallback;
        ChooserSelectListener chooserWithEditorCallback;
        ChooserConfirmListener chooserWithPremiereEditorCallback;
        ChooserWithPremiereCallback chooserWithPremiereCallback;
        ChooserWithPremierePicCallback chooserWithPremierePicCallback;
        IChooserWithPremiereLocalCallback chooserWithPremiereLocalCallback;
        ChooserMarker chooserWithDubbingCallback;
        ChooserResultListener chooserWithPublishCallback;

        /**
         * These strings start null; only enterFromCellType is turned into "" on read.
         */
        String enterFrom;
        String source;
        IChooserService.PublishTypeChangeCallback publishTypeChangeCallback;
        boolean goPublishInCallback;
        boolean needForResult;
        int requestCode;

        boolean isIgnore = false;
        String enterFromCellType;
        boolean enterFromPublish = false;
        boolean needClearCallback = false;
        boolean clearPublishCallback = false;

        public Builder needPublishPanel(boolean needPublishPanel) {
            this.needPublishPanel = needPublishPanel;
            return this;
        }

        public Builder needMultiMode(boolean needMultiMode) {
            this.needMultiMode = needMultiMode;
            return this;
        }

        public Builder needABTestStyle(boolean needABTestStyle) {
            this.needABTestStyle = needABTestStyle;
            return this;
        }

        public Builder canBack(boolean canBack) {
            this.canBack = canBack;
            return this;
        }

        public Builder canEdit(boolean canEdit) {
            this.canEdit = canEdit;
            return this;
        }

        /**
         * needForResult and requestCode are set independently, and neither setter checks or
         * implies the other.
         */
        public Builder needForResult(boolean needForResult) {
            this.needForResult = needForResult;
            return this;
        }

        public Builder needClearSelections(boolean needClearSelections) {
            this.needClearSelections = needClearSelections;
            return this;
        }

        public Builder chooserType(int chooserType) {
            this.chooserType = chooserType;
            return this;
        }

        public Builder chooserMode(int chooserMode) {
            this.chooserMode = chooserMode;
            return this;
        }

        /**
         * The method name differs from the field: this writes displayMode, which the constructor
         * copies into chooserDisplayMode.
         */
        public Builder chooserDisplayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder chooserEnterType(int chooserEnterType) {
            this.chooserEnterType = chooserEnterType;
            return this;
        }

        public Builder chooserTitle(String title) {
            this.chooserTitle = title;
            return this;
        }

        /**
         * No bounds check: a value such as 0 or -1 is stored as given and copied unchanged by the
         * constructor.
         */
        public Builder maxSelectCount(int maxCount) {
            this.maxSelectCount = maxCount;
            return this;
        }

        /**
         * Writes isIgnore, which the built object exposes through isIgnore().
         */
        public Builder ignoreSelectedData(boolean value) {
            this.isIgnore = value;
            return this;
        }

        public Builder chooserCallback(ChooserCallback chooserCallback) {
            this.chooserCallback = chooserCallback;
            return this;
        }

        public Builder chooserWithEditorCallback(ChooserSelectListener callback) {
            this.chooserWithEditorCallback = callback;
            return this;
        }

        public Builder chooserWithPremiereCallback(ChooserWithPremiereCallback callback) {
            this.chooserWithPremiereCallback = callback;
            return this;
        }

        public Builder chooserWithPremierePicCallback(ChooserWithPremierePicCallback callback) {
            this.chooserWithPremierePicCallback = callback;
            return this;
        }

        public Builder chooserWithPremiereLocalCallback(IChooserWithPremiereLocalCallback callback) {
            this.chooserWithPremiereLocalCallback = callback;
            return this;
        }

        public Builder chooserWithPremiereEditorCallback(ChooserConfirmListener callback) {
            this.chooserWithPremiereEditorCallback = callback;
            return this;
        }

        public Builder chooserWithDubbingCallback(ChooserMarker callback) {
            this.chooserWithDubbingCallback = callback;
            return this;
        }

        public Builder chooserWithPublishCallback(ChooserResultListener callback) {
            this.chooserWithPublishCallback = callback;
            return this;
        }

        public Builder enterFrom(String from) {
            this.enterFrom = from;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder publishTypeChangeCallback(IChooserService.PublishTypeChangeCallback callback) {
            this.publishTypeChangeCallback = callback;
            return this;
        }

        public Builder goPublishInCallback(boolean goPublishInCallback) {
            this.goPublishInCallback = goPublishInCallback;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Null or "" are both accepted here; the built object's getEnterFromCellType returns ""
         * for either.
         */
        public Builder enterFromCellType(String enterFromCellType) {
            this.enterFromCellType = enterFromCellType;
            return this;
        }

        public Builder enterFromPublish(boolean value) {
            this.enterFromPublish = value;
            return this;
        }

        public Builder needClearCallback(boolean value) {
            this.needClearCallback = value;
            return this;
        }

        public Builder clearPublishCallback(boolean value) {
            this.clearPublishCallback = value;
            return this;
        }

        /**
         * Each call builds a new PublishChooserParams from the Builder's current values, so one
         * Builder can produce several objects, and later setter calls affect only later builds.
         */
        public PublishChooserParams build() {
            // If PatchProxy.proxy reports isSupported, its result is cast and returned instead of
            // constructing a new instance.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11797);
            if (result.isSupported) {
                return (PublishChooserParams) result.result;
            } else {
                return new PublishChooserParams(this);
            }
        }
    }
    //endregion DATA
}
