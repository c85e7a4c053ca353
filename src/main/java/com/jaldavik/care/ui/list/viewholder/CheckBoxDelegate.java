/*
 * Delegate for TitledHighlightItem rows showing a title, a subtitle and a checkbox. The checkbox
 * starts from the item's highlighted flag. Tapping the row reports the item's Action and flips the
 * checkbox.
 */
package com.jaldavik.care.ui.list.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.AbstractAdapterDelegate;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegateViewHolder;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.adapter.OnItemClickListener;
import com.jaldavik.care.ui.list.model.TitledHighlightItem;

public class CheckBoxDelegate extends AbstractAdapterDelegate<TitledHighlightItem> {

    public CheckBoxDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup viewGroup, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new CheckBoxViewHolder(viewGroup, R.layout.checkbox_list_item, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        return item instanceof TitledHighlightItem;
    }

    public static class CheckBoxViewHolder extends DelegateViewHolder<TitledHighlightItem> {

        protected TextView titleView;
        protected TextView subtitleView;
        protected CheckBox checkBox;

        public CheckBoxViewHolder(ViewGroup viewGroup, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(viewGroup, layoutId, clickListener, adapter);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // The checkbox keeps the base onClick listener. A tap on it reports the click through
            // DelegateViewHolder.onClick while the box toggles on its own.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void setItem(TitledHighlightItem item) {
            super.setItem(item);
            titleView.setText(item.title);
            subtitleView.setText(item.subtitle);
            checkBox.setChecked(item.highlighted);
            // Row taps go to handleClick for this exact item, overriding the listener set in the
            // constructor.
            itemView.setOnClickListener(view -> handleClick(item, view));
        }

        private void handleClick(TitledHighlightItem item, View view) {
            getClickListener().onItemClick(item.getAction(), getAdapterPosition());
            // The flip is visual only. The item's highlighted field is unchanged, so a rebind
            // restores the checkbox from the item.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
