/*
 * Callback that receives a clicked row's Action together with its adapter position.
 */
package com.jaldavik.care.ui.list.adapter;

public interface OnItemClickListener {
    void onItemClick(Action action, int position);
}
