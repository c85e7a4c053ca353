/*
 * Registers two delegates, built with 0 and 1, with the adapter's delegate manager; these numbers
 * are separate from FeatureAdapter's, which gives 0 and 1 to other delegates.
 */
package com.jaldavik.care.ui;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.viewholder.NavButtonDelegate;
import com.jaldavik.care.ui.list.viewholder.WebDelegate;

public class HomeAdapter extends DelegationAdapter<ActionItem>
{
    public HomeAdapter()
    {
        getDelegatesManager().addDelegate(new NavButtonDelegate(0))
                             .addDelegate(new WebDelegate(1));
    }
}
