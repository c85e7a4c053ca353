package com.jaldavik.care.ui.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that holds a list of ActionItems and hands each step of the row lifecycle
 * to its AdapterDelegatesManager. getItemViewType picks a delegate per item, onCreateViewHolder
 * has that delegate inflate a holder, and onBindViewHolder binds the item at that position. It
 * also tracks one selected row, both by item and by position, which holders query while binding.
 * Delegates and the click listener must be set before rows are created, because each holder
 * captures the listener at creation.
 */
public class DelegationAdapter<T extends ActionItem> extends RecyclerView.Adapter {

    private List<T> items;
    /**
     * The manager receives this adapter so that every holder it creates can report selection back
     * here.
     */
    private AdapterDelegatesManager<T> delegatesManager = new AdapterDelegatesManager<>(this);
    private OnItemClickListener clickListener;

    private ActionItem selectedItem = null;
    /**
     * NO_POSITION means no row has been selected yet.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    private androidx.recyclerview.widget.ItemTouchHelper attachHelper;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from createDelegateViewHolder, which only returns
        // DelegateViewHolder instances.
        bindViewHolder((DelegateViewHolder<T>)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDelegateViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachItemView((DelegateViewHolder<T>)holder);
    }

    public AdapterDelegatesManager<T> getDelegatesManager() {
        return delegatesManager;
    }

    public void setItems(List<T> items) {
        // The list is kept by reference and a full refresh is issued. The selected item and
        // position are left as they were.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // A null list is lazily replaced with an empty one, so callers can always iterate over or
        // add to the result.
        if (items == null) {
            items = new ArrayList<>(0);
        }
        return items;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Refreshes the previously selected row, then marks and refreshes the new one.
    public void setSelected(ActionItem item, int position) {
        // Called from a holder's notifyItemClick. When the given position is NO_POSITION, the old
        // row is still refreshed but the selection stays unchanged.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition);
        }
        if (position != RecyclerView.NO_POSITION) {
            selectedItem = item;
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }
    }

    public DelegateViewHolder createDelegateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.createViewHolder(parent, viewType, clickListener);
    }

    public void bindViewHolder(DelegateViewHolder<T> holder, int position) {
        // Position indexes straight into items, so it must lie within 0 to getItemCount()-1.
        delegatesManager.bindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Throws IllegalArgumentException when no registered delegate accepts the item at this
        // position.
        return delegatesManager.getItemViewType(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is replaced here too, so the count is 0 before setItems is first called.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The touch helper, when present, is attached as soon as the adapter joins a RecyclerView.
        if (attachHelper != null) {
            attachHelper.attachToRecyclerView(recyclerView);
        }
    }

    public void detachItemView(DelegateViewHolder<T> viewHolder) {
        // Clears any animation still running on the detached row view.
        super.onViewDetachedFromWindow(viewHolder);
        viewHolder.itemView.clearAnimation();
    }

    public boolean isSelectedItem(ActionItem item) {
        // Identity comparison, so an equal but distinct item object does not count as selected.
        return item == selectedItem;
    }

    public boolean isSelectedPosition(int position) {
        return position == selectedPosition;
    }
}
