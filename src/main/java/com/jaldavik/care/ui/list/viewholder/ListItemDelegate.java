/*
 * Delegate for LabeledIconItem rows with a title, a subtitle and an icon. The holder keeps the
 * base click handling, so a tap passes the bound item's Action and position to the shared
 * listener. Selection is not updated because click handling stays disabled.
 */
package com.jaldavik.care.ui.list.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.AbstractAdapterDelegate;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegateViewHolder;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.adapter.OnItemClickListener;
import com.jaldavik.care.ui.list.model.LabeledIconItem;

public class ListItemDelegate extends AbstractAdapterDelegate<LabeledIconItem> {

    public ListItemDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new ListItemViewHolder(viewGroup, R.layout.list_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof LabeledIconItem;
    }

    public static class ListItemViewHolder extends DelegateViewHolder<LabeledIconItem> {

        protected TextView titleView;
        protected TextView subtitleView;
        protected ImageView iconView;

        public ListItemViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }

        @Override
        public void setItem(LabeledIconItem item) {
            super.setItem(item);
            // Every view is overwritten on each bind, so no text from an earlier item survives
            // recycling.
            titleView.setText( item.title);
            subtitleView.setText( item.subtitle);
            // A null icon clears the drawable an earlier bound item left in this recycled row.
            iconView.setImageDrawable(item.icon);
        }
    }
}
