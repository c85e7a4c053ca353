package com.jaldavik.care.ui;

import com.jaldavik.care.ui.b.adapter.ActionItem;
import com.jaldavik.care.ui.b.adapter.DelegationAdapter;
import com.jaldavik.care.ui.b.viewholder.CancelButtonDelegate;
import com.jaldavik.care.ui.b.viewholder.CheckBoxDelegate;
import com.jaldavik.care.ui.b.viewholder.HeaderDelegate;
import com.jaldavik.care.ui.b.viewholder.NoIconDelegate;
import com.jaldavik.care.ui.b.viewholder.RadioDelegate;

public class MainMenuAdapter extends DelegationAdapter<ActionItem> {
  public MainMenuAdapter() {
    getDelegatesManager()
        .addDelegate(new HeaderDelegate(0))
        .addDelegate(new CheckBoxDelegate(1))
        .addDelegate(new NoIconDelegate(2))
        .addDelegate(new CancelButtonDelegate(3))
        .addDelegate(new RadioDelegate(4));
  }
}
