/*
 * Supplies the list adapter with a row type for AppointmentConfirmation items. isForItem claims
 * items of that class, and createViewHolder builds a holder from the appointment_confirmation_msg
 * layout. The holder copies the item's strings into that row. The holder looks up its ten
 * TextViews once in its constructor and reuses them in each setItem call, so one holder can show
 * many items over its life. The view type given to the constructor goes up to the base delegate
 * unchanged.
 */
package com.jaldavik.care.ui.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.AbstractAdapterDelegate;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegateViewHolder;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.adapter.OnItemClickListener;
import com.jaldavik.care.ui.list.model.AppointmentConfirmation;

public class AppointmentConfirmationFactory extends AbstractAdapterDelegate<AppointmentConfirmation> {

    public AppointmentConfirmationFactory(int viewType) {
        super(viewType);
    }

    @Override
    public DelegateViewHolder createViewHolder(
            ViewGroup parent, OnItemClickListener clickListener, DelegationAdapter adapter) {
        return new AppointmentConfirmationHolder(parent, R.layout.appointment_confirmation_msg, clickListener, adapter);
    }

    @Override
    public boolean isForItem(ActionItem item) {
        // instanceof is false for null, so a null item is never claimed here, while any subclass
        // of AppointmentConfirmation is claimed too.
        return item instanceof AppointmentConfirmation;
    }

    /**
     * The fields are protected, so a subclass of this holder can reach the same views after the
     * constructor has looked them up.
     */
    public static class AppointmentConfirmationHolder extends DelegateViewHolder<AppointmentConfirmation> {
        protected TextView title;
        protected TextView confirmationNumber;
        protected TextView reason;
        protected TextView storeAddress1;
        protected TextView storeAddress2;
        protected TextView storeCity;
        protected TextView storeFullService;
        protected TextView storeHoursWeekday;
        protected TextView storeHoursWeekend;
        protected TextView disclaimer;

        public AppointmentConfirmationHolder(
                ViewGroup parent, int layoutId, OnItemClickListener clickListener, DelegationAdapter adapter) {
            super(parent, layoutId, clickListener, adapter);
            // The holder itself becomes the click listener for the whole row, so a tap anywhere on
            // the item reaches it rather than one child view.
            itemView.setOnClickListener(this);
            // Each id must name a TextView in the inflated layout. A view of another type throws
            // ClassCastException here, and an id that is not found leaves the field null until
            // setItem uses it.
            title = (TextView)itemView.findViewById(R.id.tv_title_text);
            confirmationNumber = (TextView)itemView.findViewById(R.id.tv_confirmation_num);
            reason = (TextView)itemView.findViewById(R.id.tv_reason);
            storeAddress1 = (TextView)itemView.findViewById(R.id.tv_store_address1);
            storeAddress2 = (TextView)itemView.findViewById(R.id.tv_store_address2);
            storeCity = (TextView)itemView.findViewById(R.id.tv_store_city);
            storeFullService = (TextView)itemView.findViewById(R.id.tv_store_full_service);
            storeHoursWeekday = (TextView)itemView.findViewById(R.id.tv_store_hours_weekday);
            storeHoursWeekend = (TextView)itemView.findViewById(R.id.tv_store_hours_weekend);
            disclaimer = (TextView)itemView.findViewById(R.id.tv_disclaimer);
        }
        @Override
        public void setItem(AppointmentConfirmation item) {
            super.setItem(item);
            // Apart from the second address line, every view is set unconditionally, so a null
            // value shows empty text instead of leaving old text from a reused row.
            title.setText(item.title);
            confirmationNumber.setText(item.confirmationNumber);
            reason.setText(item.reason);
            storeAddress1.setText(item.storeAddress1);
            // The second address line shows only when it is non-null and non-empty, and GONE also
            // removes its space. VISIBLE has to be set again in this branch because holders are
            // reused. Without it, a row hidden for one item would stay hidden for a later item
            // that has a second line.
            if (item.storeAddress2 !=null && !item.storeAddress2.isEmpty()) {
                storeAddress2.setText(item.storeAddress2);
                storeAddress2.setVisibility(View.VISIBLE);
            } else {
                storeAddress2.setVisibility(View.GONE);
            }
            storeCity.setText(item.storeCity);
            storeFullService.setText(item.storeFullService);
            storeHoursWeekday.setText(item.storeHoursWeekday);
            storeHoursWeekend.setText(item.storeHoursWeekend);
            disclaimer.setText(item.disclaimer);
        }

    }
}
