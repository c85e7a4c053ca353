package com.jaldavik.care.ui.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base row holder that inflates its layout and remembers the bound item. It forwards clicks to the
 * shared OnItemClickListener and, when click handling is enabled, to the adapter's selection
 * state.
 */
public abstract class DelegateViewHolder<T extends ActionItem> extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private OnItemClickListener clickListener;
    private T item;
    private DelegationAdapter adapter;
    private boolean clickEnabled;

    public DelegateViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while still
        // applying the parent's layout params.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        this.clickListener = clickListener;
        this.adapter = adapter;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public Action getAction() {
        return item.getAction();
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    protected void notifyItemClick() {
        adapter.setSelected(item, getAdapterPosition());
    }

    protected boolean isSelected() {
        // A row counts as selected if it holds the same item instance or sits at the selected
        // position, so a rebound row keeps its mark either way.
        return adapter.isSelectedItem(item) || adapter.isSelectedPosition(getAdapterPosition());
    }

    protected void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(getAction(), getAdapterPosition());
        }
        // Only holders that called setClickEnabled(true) update the adapter's selection; all
        // others just report the click.
        if (clickEnabled) {
            notifyItemClick();
        }
    }
}
