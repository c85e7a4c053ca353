/*
 * Resolves drawables through the held Context. It looks a name up to an id among this package's
 * drawable resources and loads an id through ContextCompat.
 */
package com.jaldavik.care.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceHelper {

  private Context context;


  public ResourceHelper(Context context) {
    this.context = context;
  }

  /**
   * getIdentifier returns 0 when no drawable has that name.
   */
  public int getDrawableId(String name) {
    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
  }

  public Drawable getDrawable(int drawableId) {
    return ContextCompat.getDrawable(context,drawableId);
  }
}
