/*
 * Defines a row kind for DetailedTextItem. isForItem claims instances of it, createViewHolder
 * inflates store_list_item, and the inherited bindViewHolder hands the item to
 * StoreViewHolder.setItem, which fills four text views from the item's fields. Taps go through the
 * shared DelegateViewHolder.onClick, so the listener gets the bound item's action and adapter
 * position.
 */
package com.jaldavik.care.ui.list.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.AbstractAdapterDelegate;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegateViewHolder;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.adapter.OnItemClickListener;
import com.jaldavik.care.ui.list.model.DetailedTextItem;

/**
 * Row for DetailedTextItem with title, subtitle, distance and service-type text views.
 */
public class StoreDelegate extends AbstractAdapterDelegate<DetailedTextItem> {

    public StoreDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new StoreViewHolder(viewGroup, R.layout.store_list_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof DetailedTextItem;
    }

    public static class StoreViewHolder extends DelegateViewHolder<DetailedTextItem> {

        protected TextView titleView;
        protected TextView subtitleView;
        protected TextView distanceView;
        protected TextView serviceTypeView;

        public StoreViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            // Taps use the shared onClick, so the listener gets the action and position. Selection
            // is unchanged because click selection is never enabled.
            itemView.setOnClickListener(this);
            // Each view is looked up once per holder, not once per bind, because the holder is
            // recycled for many items. findViewById returns null when the id is missing from the
            // inflated layout.
            titleView = (TextView) itemView.findViewById(R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
            distanceView = (TextView) itemView.findViewById(R.id.tvDistance);
            serviceTypeView = (TextView) itemView.findViewById(R.id.tvServiceType);
        }

        @Override
        public void setItem(DetailedTextItem item) {
            // This stores the item so the shared onClick can read its action. A tap that comes
            // before the first bind would find no item.
            super.setItem(item);
            // Every view is written on each bind, so nothing from a previously bound item stays in
            // a reused row.
            titleView.setText( item.title);
            subtitleView.setText( item.subtitle);
            // The item's detail field fills the distance view.
            distanceView.setText( item.detail);
            serviceTypeView.setText( item.title);
        }
    }
}
