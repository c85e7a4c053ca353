/*
 * Base for delegates. It stores the fixed view type a delegate registers under, and binds a row by
 * handing the item to the holder's setItem.
 */
package com.jaldavik.care.ui.list.adapter;

public abstract class AbstractAdapterDelegate<T extends ActionItem> implements AdapterDelegate<T> {

    private int viewType;

    public AbstractAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void bindViewHolder(DelegateViewHolder viewHolder, T item) {
        viewHolder.setItem(item);
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
