/*
 * Holds row text, the Action given at construction, and a public selected flag that starts false
 * for every new item.
 */
package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class SelectableTextItem implements ActionItem {
  public String text;
  public boolean selected;
  private Action action;

  public SelectableTextItem(String text, Action action) {
    this.text = text;
    this.action = action;
    this.selected = false;
  }

  @Override
  public Action getAction() {
    return action;
  }
}
