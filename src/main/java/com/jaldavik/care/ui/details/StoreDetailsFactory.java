/*
 * Supplies the list adapter with a row type for StoreDetails items, built from the store_details
 * layout. The holder finds its eight text fields, four service icons and four service labels once
 * in its constructor. setItem copies the matching StoreDetails fields into them each time the row
 * is bound. Icons and label colours arrive ready-made in the item, so this code makes no choice
 * about which services a store offers and only displays them.
 */
package com.jaldavik.care.ui.details;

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
import com.jaldavik.care.ui.list.model.StoreDetails;

public class StoreDetailsFactory extends AbstractAdapterDelegate<StoreDetails> {

    public StoreDetailsFactory(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(
            ViewGroup parent, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new StoreDetailsHolder(parent, R.layout.store_details, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        // Matches StoreDetails and any subclass, and never matches null.
        return item instanceof StoreDetails;
    }

    public static class StoreDetailsHolder extends DelegateViewHolder<StoreDetails> {
        protected TextView storeName;
        protected TextView distance;
        protected TextView address1;
        protected TextView address2;
        protected TextView cityState;
        protected TextView operationType;
        protected TextView weekdayHours;
        protected TextView weekendHours;
        protected ImageView salesIcon;
        protected ImageView repairIcon;
        protected ImageView spanishIcon;
        protected ImageView billPayIcon;
        protected TextView salesLabel;
        protected TextView repairLabel;
        protected TextView spanishLabel;
        protected TextView billPayLabel;
        public StoreDetailsHolder(
                ViewGroup parent, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(parent, layoutId, clickListener, adapter);
            // The holder itself is the click listener for the whole row.
            itemView.setOnClickListener(this);
            // Each id must exist in store_details with the cast type. A mismatch throws
            // ClassCastException when the holder is built, and a missing id leaves the field null
            // until setItem uses it.
            storeName = (TextView) itemView.findViewById(R.id.storeName);
            distance = (TextView) itemView.findViewById(R.id.distance);
            address1 = (TextView) itemView.findViewById(R.id.address1);
            address2 = (TextView) itemView.findViewById(R.id.address2);
            cityState = (TextView) itemView.findViewById(R.id.cityNstate);
            operationType = (TextView) itemView.findViewById(R.id.operationType);
            weekdayHours = (TextView) itemView.findViewById(R.id.weekdayTimings);
            weekendHours = (TextView) itemView.findViewById(R.id.weekendTime);
            salesIcon = (ImageView) itemView.findViewById(R.id.sales);
            repairIcon = (ImageView) itemView.findViewById(R.id.repair);
            spanishIcon = (ImageView) itemView.findViewById(R.id.spanish);
            billPayIcon = (ImageView) itemView.findViewById(R.id.billPay);
            salesLabel = (TextView) itemView.findViewById(R.id.salesText);
            repairLabel = (TextView) itemView.findViewById(R.id.repairText);
            spanishLabel = (TextView) itemView.findViewById(R.id.spanishText);
            billPayLabel = (TextView) itemView.findViewById(R.id.billPayText);
        }

        @Override
        public void setItem(StoreDetails item) {
            super.setItem(item);
            storeName.setText(item.storeName);
            distance.setText(item.distance);
            address1.setText(item.address1);
            // The second address line is shown only when it is non-null and non-empty. VISIBLE is
            // set again because a reused holder may still carry GONE from an earlier store.
            if (item.address2 !=null && !item.address2.isEmpty()) {
                address2.setText(item.address2);
                address2.setVisibility(View.VISIBLE);
            } else {
                address2.setVisibility(View.GONE);
            }
            cityState.setText(item.cityState);
            operationType.setText(item.operationType);
            weekdayHours.setText(item.weekdayHours);
            weekendHours.setText(item.weekendHours);
            // Each icon is whatever drawable the item holds. A null drawable leaves the ImageView
            // empty rather than keeping the previous store's icon.
            salesIcon.setImageDrawable(item.salesIcon);
            repairIcon.setImageDrawable(item.repairIcon);
            spanishIcon.setImageDrawable(item.spanishIcon);
            billPayIcon.setImageDrawable(item.billPayIcon);
            // These ints go straight to setTextColor as ARGB colour values, not resource ids. A
            // resource id passed here would be read as a colour, and a value of 0 gives fully
            // transparent text.
            salesLabel.setTextColor(item.salesTextColor);
            repairLabel.setTextColor(item.repairTextColor);
            spanishLabel.setTextColor(item.spanishTextColor);
            billPayLabel.setTextColor(item.billPayTextColor);
        }
    }
}
