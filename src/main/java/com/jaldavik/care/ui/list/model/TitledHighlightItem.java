/*
 * Holds a title, a subtitle and a caller-chosen highlighted flag for one row, plus the Action
 * returned by getAction. Unlike the selected and expanded flags in sibling items, highlighted has
 * no fixed starting value.
 */
package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class TitledHighlightItem implements ActionItem {
  public String title;
  public String subtitle;
  public boolean highlighted;
  private Action action;

  public TitledHighlightItem(String title, String subtitle, boolean highlighted, Action action) {
    this.title = title;
    this.subtitle = subtitle;
    this.highlighted = highlighted;
    this.action = action;
  }

  @Override
  public Action getAction() {
    return action;
  }
}
