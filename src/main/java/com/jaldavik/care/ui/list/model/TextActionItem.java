/*
 * Pairs a row's text with the Action that getAction returns. Both are set once, though the text
 * field stays public and editable.
 */
package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class TextActionItem implements ActionItem {
  public String text;
  private Action action;

  public TextActionItem(String text, Action action) {
    this.text = text;
    this.action = action;
  }

  @Override
  public Action getAction() {
    return action;
  }
}
