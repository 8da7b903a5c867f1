// Stand-in for the drama SDK's (com.bytedance.sdk.djx) list item delegate: which items it shows
// (isForViewType), with which layout (a layout id or a View), and how it binds one.
package com.bytedance.sdk.djx.core.business.view.rv.base;

public abstract class ViewItemDelegate {
    /** A layout resource id (Integer) or a ready View. */
    public abstract Object getLayout();

    public abstract boolean isForViewType(Object object, int position);

    public abstract void onBindViewHolder(BaseViewHolder holder, Object object, int position);
}
