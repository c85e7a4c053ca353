/*
 * An adapter for ActionItem lists that registers one delegate when it is built: a NavDelegate with
 * view type 0.
 */
package com.jaldavik.care.ui.details;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.viewholder.NavDelegate;

public class DetailsDecorationBinder extends DelegationAdapter<ActionItem> {
    public DetailsDecorationBinder() {
        super();
        getDelegatesManager().addDelegate(new
                NavDelegate(0));
    }

}
