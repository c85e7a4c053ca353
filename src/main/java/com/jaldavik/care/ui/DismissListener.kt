/*
 * Removes the given view from its group on any click, whichever view was clicked.
 */
package com.jaldavik.care.ui

import android.view.View
import android.view.ViewGroup

internal class DismissListener(private val group: ViewGroup, private val view: View) : View.OnClickListener {
    override fun onClick(v: View) {
        group.removeView(view)
    }
}
