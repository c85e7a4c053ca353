/*
 * Sets up a header row kind that never reacts to clicks. isForItem claims PlainTextItem instances,
 * and createViewHolder inflates the header layout. The inherited bindViewHolder then hands the
 * item to HeaderViewHolder.setItem, which writes its text into the headerTitle view.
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
import com.jaldavik.care.ui.list.model.PlainTextItem;

/**
 * Header row showing the text of a PlainTextItem.
 */
public class HeaderDelegate extends AbstractAdapterDelegate<PlainTextItem> {

    public HeaderDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new HeaderViewHolder(viewGroup, R.layout.header, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        // The instanceof check also matches subclasses of PlainTextItem and is false for null. If
        // another registered delegate also claims an item, the manager picks the delegate with the
        // lower view type.
        return item instanceof PlainTextItem;
    }

    public static class HeaderViewHolder extends DelegateViewHolder<PlainTextItem> {

        protected TextView titleView;

        public HeaderViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            // No click listener is set on the row, so headers never report clicks or change the
            // selection.
            titleView = (TextView) itemView.findViewById(R.id.headerTitle);
        }

        @Override
        public void setItem(PlainTextItem item) {
            super.setItem(item);
            // The text is overwritten on every bind, so a recycled header never keeps an earlier
            // item's text.
            titleView.setText(item.text);
        }
    }
}
