/*
 * Delegate for IconPairItem rows with a title and two icon views. One view gets the item's left
 * icon and the other its right icon. A tap reports the item's Action and row position through a
 * listener set on each bind.
 */
package com.jaldavik.care.ui.list.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.AbstractAdapterDelegate;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegateViewHolder;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.adapter.OnItemClickListener;
import com.jaldavik.care.ui.list.model.IconPairItem;

public class NavButtonDelegate extends AbstractAdapterDelegate<IconPairItem> {

    public NavButtonDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new NavButtonViewHolder(viewGroup, R.layout.nav_button_list_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof IconPairItem;
    }

    public static class NavButtonViewHolder extends DelegateViewHolder<IconPairItem> {

        protected TextView titleView;
        protected ImageView navIcon;
        protected ImageView navIconPressed;

        public NavButtonViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.title);
            navIcon = (ImageView) itemView.findViewById(R.id.nav_icon);
            // Both icon views are looked up once here and refreshed on every bind.
            navIconPressed = (ImageView) itemView.findViewById(R.id.nav_icon_pressed);
        }

        @Override
        public void setItem(IconPairItem item) {
            super.setItem(item);
            titleView.setText(item.title);
            navIcon.setImageDrawable(item.leftIcon);
            navIconPressed.setImageDrawable(item.rightIcon);
            // This replaces the constructor's listener, so the base onClick and its selection
            // logic are not used for these rows.
            itemView.setOnClickListener(view -> handleClick(item, view));
        }

        private void handleClick(IconPairItem item, View view) {
            // Uses the item captured at bind time rather than the stored field; both refer to the
            // same object until the next bind.
            getClickListener().onItemClick(item.getAction(), getAdapterPosition());
        }
    }
}
