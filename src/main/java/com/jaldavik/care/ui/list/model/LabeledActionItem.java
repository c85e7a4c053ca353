package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class LabeledActionItem implements ActionItem {
private String label;
public Action primaryAction;
/**
 * The constructor always replaces this default with its hint argument, which may be null.
 */
private String hint = "";
private Action action;

public LabeledActionItem(String label, String hint, Action button1, Action button2) {
  this.label = label;
  this.primaryAction = button1;
  this.hint=hint;
  this.action = button2;
}

@Override
public Action getAction() {
  // Returns button1. Button2 is kept in the action field and comes back only through getAction2.
  return primaryAction;
}

public String getLabel() {
  return label;
}

public String getHint() {
  return hint;
}

public Action getAction2() {
  return action;
}
}
