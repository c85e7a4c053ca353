/*
 * Holds row text and the Action given at construction. Its fields and getAction match
 * TextActionItem exactly.
 */
package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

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
