/*
 * Holds a title and two drawables for one list row, plus a public expanded flag. Every new
 * instance starts with the flag false, and other code may change it. getAction returns the
 * constructor's action unchanged.
 */
package com.jaldavik.care.ui.list.model;

import android.graphics.drawable.Drawable;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class IconPairItem implements ActionItem {
  public String title;
  public boolean expanded;
  public Drawable leftIcon;
  public Drawable rightIcon;

  private Action action;

  public IconPairItem(String title,  Action action, Drawable left, Drawable right) {
    this.title = title;
    this.action = action;
    this.leftIcon = left;
    this.rightIcon = right;
    this.expanded = false;
  }

  @Override
  public Action getAction() {
    return action;
  }
}
