/*
 * Contract for one row kind: its view type key, how to create and bind its holder, and which items
 * it claims.
 */
package com.jaldavik.care.ui.list.adapter;

import android.view.ViewGroup;

public interface AdapterDelegate<T extends ActionItem> {

    int getViewType();

    DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter);

    void bindViewHolder(DelegateViewHolder viewHolder, T data);

    boolean isForItem(ActionItem item);
}
