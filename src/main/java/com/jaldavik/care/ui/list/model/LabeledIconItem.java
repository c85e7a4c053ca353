/*
 * Holds a title, subtitle and drawable for one list row and returns the given Action from
 * getAction. Only the action is private, so the display fields can be edited in place after the
 * item is built.
 */
package com.jaldavik.care.ui.list.model;

import android.graphics.drawable.Drawable;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class LabeledIconItem implements ActionItem {
  public String title;
  public String subtitle;
  private Action action;
  public Drawable icon;

  public LabeledIconItem(String title, String subtitle, Action action, Drawable icon) {
    this.title = title;
    this.subtitle = subtitle;
    this.action = action;
    this.icon = icon;
  }

  @Override
  public Action getAction() {
    return action;
  }
}
