/*
 * Row model contract: every list item exposes the Action its row triggers.
 */
package com.jaldavik.care.ui.list.adapter;

public interface ActionItem {
    Action getAction();
}
