/*
 * Registers eight delegates with the adapter's delegate manager, each built with a distinct
 * integer from 0 to 7. The registration order differs from the numbers, since 4 is added after 6.
 * AppMoreActivity, MyAccountActivity and SupportActivity each create this adapter, so a delegate
 * added here is available on all three screens.
 */
package com.jaldavik.care.ui;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.viewholder.CancelButtonDelegate;
import com.jaldavik.care.ui.list.viewholder.ClickableTextDelegate;
import com.jaldavik.care.ui.list.viewholder.HeaderDelegate;
import com.jaldavik.care.ui.list.viewholder.ListItemDelegate;
import com.jaldavik.care.ui.list.viewholder.NoIconDelegate;
import com.jaldavik.care.ui.list.viewholder.StoreDelegate;
import com.jaldavik.care.ui.details.AppointmentConfirmationFactory;
import com.jaldavik.care.ui.details.StoreDetailsFactory;

public class FeatureAdapter extends DelegationAdapter<ActionItem>
{
    public FeatureAdapter()
    {
        getDelegatesManager().addDelegate(new HeaderDelegate(0))
                             .addDelegate(new ListItemDelegate(1))
                             .addDelegate(new StoreDelegate(2))
                             .addDelegate(new ClickableTextDelegate(3))
                             .addDelegate(new NoIconDelegate(5))
                             .addDelegate(new StoreDetailsFactory(6))
                             .addDelegate(new CancelButtonDelegate(4))
                             .addDelegate(new AppointmentConfirmationFactory(7));
    }
}
