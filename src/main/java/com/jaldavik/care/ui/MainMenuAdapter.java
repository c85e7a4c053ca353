/*
 * Sets up a list adapter for ActionItem rows that hands each row to one of five delegates: header,
 * check box, no-icon, cancel button and radio.
 */
package com.jaldavik.care.ui;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.viewholder.CancelButtonDelegate;
import com.jaldavik.care.ui.list.viewholder.CheckBoxDelegate;
import com.jaldavik.care.ui.list.viewholder.HeaderDelegate;
import com.jaldavik.care.ui.list.viewholder.NoIconDelegate;
import com.jaldavik.care.ui.list.viewholder.RadioDelegate;

public class MainMenuAdapter extends DelegationAdapter<ActionItem> {
  public MainMenuAdapter() {
    // Each delegate gets a different int from 0 to 4, and addDelegate returns the manager, which
    // is what lets the calls chain.
    getDelegatesManager()
        .addDelegate(new HeaderDelegate(0))
        .addDelegate(new CheckBoxDelegate(1))
        .addDelegate(new NoIconDelegate(2))
        .addDelegate(new CancelButtonDelegate(3))
        .addDelegate(new RadioDelegate(4));
  }
}
