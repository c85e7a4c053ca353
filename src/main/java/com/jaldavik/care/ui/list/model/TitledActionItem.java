/*
 * Holds a title and subtitle for one row, plus the Action returned by getAction. Any of the three
 * may be null, since the constructor copies them without checks.
 */
package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class TitledActionItem implements ActionItem {
  public String title;
  public String subtitle;
  private Action action;

  public TitledActionItem(String title, String subtitle, Action action) {
    this.title = title;
    this.subtitle = subtitle;
    this.action = action;
  }

  @Override
  public Action getAction() {
    return action;
  }
}
