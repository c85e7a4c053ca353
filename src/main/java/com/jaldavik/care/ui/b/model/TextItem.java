package com.jaldavik.care.ui.b.model;

import com.jaldavik.care.ui.b.adapter.ActionItem;
import com.jaldavik.care.ui.b.adapter.Action;

/**
 * Text row whose action comes from the constructor and may be null.
 */
public class TextItem implements ActionItem {
  public String text;
  private Action action;

  public TextItem(String text, Action action) {
    this.text = text;
    this.action = action;
  }

  @Override
  public Action getAction() {
    return action;
  }
}
