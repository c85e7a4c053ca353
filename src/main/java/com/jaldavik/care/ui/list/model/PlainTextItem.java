/*
 * Holds display text for a row that carries no action. getAction always returns null, whatever the
 * text.
 */
package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class PlainTextItem implements ActionItem {
  public String text;

  public PlainTextItem(String text) {
    this.text = text;
  }

  @Override
  public Action getAction() {
    return null;
  }
}
