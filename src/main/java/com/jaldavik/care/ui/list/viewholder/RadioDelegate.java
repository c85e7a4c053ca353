/*
 * Delegate for TextActionItem rows rendered as radio buttons. It is the only holder here that
 * enables selection tracking, so a tap both reports the Action and makes this row the adapter's
 * single selected row.
 */
package com.jaldavik.care.ui.list.viewholder;

import android.view.ViewGroup;
import android.widget.RadioButton;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.AbstractAdapterDelegate;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegateViewHolder;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.adapter.OnItemClickListener;
import com.jaldavik.care.ui.list.model.TextActionItem;

public class RadioDelegate extends AbstractAdapterDelegate<TextActionItem> {


    public RadioDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new RadioViewHolder(viewGroup, R.layout.radio_button_list_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof TextActionItem;
    }

    public static class RadioViewHolder extends DelegateViewHolder<TextActionItem> {

        protected RadioButton radioButton;

        public RadioViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            itemView.setOnClickListener(this);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            // The radio button handles its own taps, so it needs the same listener as the row for
            // those taps to reach onClick.
            radioButton.setOnClickListener(this);
            // Enabling clicks makes onClick call notifyItemClick. That refreshes the old and new
            // selected rows, so their checked state is rebound.
            setClickEnabled(true);
        }

        @Override
        public void setItem(TextActionItem item) {
            super.setItem(item);
            radioButton.setText(item.text);
            // The checked state comes from the adapter, not the item. For example, after row 3 is
            // selected, rebinding row 1 leaves it unchecked while row 3 is checked.
            radioButton.setChecked(isSelected());
        }
    }
}
