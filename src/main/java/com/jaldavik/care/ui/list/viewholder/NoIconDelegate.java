/*
 * Delegate for TitledActionItem rows showing a title and a subtitle with no image. Clicks use the
 * base handling, which passes the bound item's Action and position to the shared listener.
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
import com.jaldavik.care.ui.list.model.TitledActionItem;

public class NoIconDelegate extends AbstractAdapterDelegate<TitledActionItem> {

    public NoIconDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new NoIconViewHolder(viewGroup, R.layout.no_icon_list_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof TitledActionItem;
    }

    public static class NoIconViewHolder extends DelegateViewHolder<TitledActionItem> {

        protected TextView titleView;
        protected TextView subtitleView;

        public NoIconViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
        }

        @Override
        public void setItem(TitledActionItem item) {
            super.setItem(item);
            titleView.setText(item.title);
            // A null subtitle shows as empty text, so rows without one still use the same layout.
            subtitleView.setText(item.subtitle);
        }
    }
}
