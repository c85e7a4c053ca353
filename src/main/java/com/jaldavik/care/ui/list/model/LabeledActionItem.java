package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class LabeledActionItem implements ActionItem {
private String url;
public Action primaryAction;
/**
 * The constructor always replaces this default with its meid argument, which may be null.
 */
private String meid = "";
private Action timeoutAction;

public LabeledActionItem(String url, String meid, Action primaryAction, Action timeoutAction) {
  this.url = url;
  this.primaryAction = primaryAction;
  this.meid=meid;
  this.timeoutAction = timeoutAction;
}

@Override
public Action getAction() {
  // Returns primaryAction. The timeout action comes back only through getTimeoutAction.
  return primaryAction;
}

public String getUrl() {
  return url;
}

public String getMeid() {
  return meid;
}

public Action getTimeoutAction() {
  return timeoutAction;
}
}
