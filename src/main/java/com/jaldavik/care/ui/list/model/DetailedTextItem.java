/*
 * Holds a title, subtitle and detail string for one list row, plus the Action that getAction hands
 * back. The strings are public and can be changed after construction.
 */
package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class DetailedTextItem implements ActionItem {

  public String title;
  public String subtitle;
  public String detail;

  private Action action;

  public DetailedTextItem(String title, String subtitle, String detail,  Action action) {
    this.title = title;
    this.subtitle = subtitle;
    this.detail = detail;
    this.action = action;
  }
  @Override
  public Action getAction() {
    return action;
  }
}
