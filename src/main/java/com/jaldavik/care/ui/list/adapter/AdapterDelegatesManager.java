/*
 * Registry that maps each integer view type to one AdapterDelegate. DelegationAdapter uses it to
 * pick a delegate for each item, then to create and bind that delegate's holders. Delegates must
 * be added through addDelegate before the adapter asks for any view type; otherwise
 * getItemViewType and createViewHolder throw.
 */
package com.jaldavik.care.ui.list.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

public final class AdapterDelegatesManager<T extends ActionItem> {

    private SparseArray<AdapterDelegate> delegates = new SparseArray<>();
    private DelegationAdapter adapter;

    public AdapterDelegatesManager(DelegationAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public AdapterDelegatesManager addDelegate(AdapterDelegate delegate) {
        if (delegate == null) {
            throw new NullPointerException("Adapter delegate is null");
        }
        // Each view type may be registered once. A second delegate with the same type is rejected
        // rather than replacing the first.
        if (delegates.get(delegate.getViewType()) != null) {
            throw new IllegalArgumentException("Delegate with viewType:" + delegate.getViewType() + " already registered.");
        }

        delegates.put(delegate.getViewType(), delegate);

        return this;
    }

    public DelegateViewHolder createViewHolder(ViewGroup parent, int viewType, OnItemClickListener clickListener) {
        if (delegates.get(viewType) == null) {
            throw new NullPointerException("There is no delegate registered for viewType " + viewType);
        }
        return delegates.get(viewType).createViewHolder(parent, clickListener, adapter);
    }

    public void bindViewHolder(DelegateViewHolder<T> viewHolder, T item) {
        int viewType = viewHolder.getItemViewType();
        // There is no null check here because the holder's view type came from getItemViewType,
        // which only returns types of registered delegates.
        delegates.get(viewType).bindViewHolder(viewHolder, item);
    }

    public int getItemViewType(ActionItem item) {
        // SparseArray iterates in ascending key order, so when several delegates accept one item,
        // the lowest view type wins. For example, a delegate at type 1 is chosen over one at type
        // 5.
        for (int i = 0; i < delegates.size(); i++) {
            AdapterDelegate delegate = delegates.valueAt(i);
            if (delegate.isForItem(item)) {
                return delegate.getViewType();
            }
        }
        throw new IllegalArgumentException("No AdapterDelegate found for data: " + item);
    }
}
