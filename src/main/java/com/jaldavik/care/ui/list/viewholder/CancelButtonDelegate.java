/*
 * Delegate that renders SelectableTextItem rows as a single text title. Taps are reported to the
 * shared click listener with the item's Action and the row position.
 */
package com.jaldavik.care.ui.list.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.AbstractAdapterDelegate;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegateViewHolder;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.adapter.OnItemClickListener;
import com.jaldavik.care.ui.list.model.SelectableTextItem;

public class CancelButtonDelegate extends AbstractAdapterDelegate<SelectableTextItem> {

    public CancelButtonDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new CancelButtonViewHolder(viewGroup, R.layout.cancel_button_list_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof SelectableTextItem;
    }

    public static class CancelButtonViewHolder extends DelegateViewHolder<SelectableTextItem> {

        protected TextView titleView;

        public CancelButtonViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            // This generic listener is in place only until the first bind, when setItem replaces
            // it with a lambda bound to that item.
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void setItem(SelectableTextItem item) {
            super.setItem(item);
            titleView.setText(item.text);
            // Replacing the listener on every bind means a recycled row always reports the item it
            // currently shows. The base onClick is bypassed, so no selection update happens.
            itemView.setOnClickListener(view -> handleClick(item, view));
        }

        private void handleClick(SelectableTextItem item, View view) {
            // getAdapterPosition can be NO_POSITION while the row is mid-layout; the value is
            // passed to the listener unchanged.
            getClickListener().onItemClick(item.getAction(), getAdapterPosition());
        }
    }
}
