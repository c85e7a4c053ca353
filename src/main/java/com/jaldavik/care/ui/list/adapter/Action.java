/*
 * Single-method command run when a list row's action is triggered.
 */
package com.jaldavik.care.ui.list.adapter;

public interface Action {
    void execute();
}
