/*
 * Delegate for TextItem rows showing one title. Clicks stay on the base
 * DelegateViewHolder.onClick, so the listener receives the bound item's Action through
 * getAction().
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
import com.jaldavik.care.ui.list.model.TextItem;

public class ClickableTextDelegate extends AbstractAdapterDelegate<TextItem> {

    public ClickableTextDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new ClickableTextViewHolder(viewGroup, R.layout.clickable_text_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof TextItem;
    }

    public static class ClickableTextViewHolder extends DelegateViewHolder<TextItem> {

        protected TextView titleView;

        public ClickableTextViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            // The base onClick reads the item stored by setItem, so this one listener stays valid
            // across rebinds without being replaced.
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void setItem(TextItem item) {
            super.setItem(item);
            titleView.setText(item.text);
        }
    }
}
