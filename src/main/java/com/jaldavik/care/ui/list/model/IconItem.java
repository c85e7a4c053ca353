/*
 * Holds a title and a drawable for one list row and returns the Action it was given. The
 * constructor takes the action before the icon.
 */
package com.jaldavik.care.ui.list.model;

import android.graphics.drawable.Drawable;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class IconItem implements ActionItem {
  public String title;
  public Drawable icon;
  private Action action;

  public IconItem(String title, Action action, Drawable icon) {
    this.title = title;
    this.action = action;
    this.icon = icon;
  }

  @Override
  public Action getAction() {
    return action;
  }
}
