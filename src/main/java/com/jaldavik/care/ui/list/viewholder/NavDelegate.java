/*
 * Delegate for IconItem rows showing a title and one icon. Taps go through the base onClick to the
 * shared listener with the bound item's Action.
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
import com.jaldavik.care.ui.list.model.IconItem;

public class NavDelegate extends AbstractAdapterDelegate<IconItem> {

    public NavDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new NavViewHolder(viewGroup, R.layout.nav_list_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof IconItem;
    }

    public static class NavViewHolder extends DelegateViewHolder<IconItem> {

        protected TextView titleView;
        protected ImageView navIcon;

        public NavViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            // The code sets a listener only on the item view, not on the icon.
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.title);
            navIcon = (ImageView) itemView.findViewById(R.id.nav_icon);
        }

        @Override
        public void setItem(IconItem item) {
            super.setItem(item);
            titleView.setText(item.title);
            // A null icon clears any drawable left by the previous item bound to this holder.
            navIcon.setImageDrawable(item.icon);
        }
    }
}
