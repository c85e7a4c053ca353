/*
 * Reduces the device's default language to "es" for Spanish or "en" for any other language, and
 * builds a US locale from that code.
 */
package com.jaldavik.care.util;

import java.util.Locale;

public class LocaleUtils {

  public static String getLanguageCode() {
    String language = Locale.getDefault().getLanguage().toLowerCase();
    switch (language) {
      case "es":
        return "es";
      default:
        return "en";
    }
  }

  public static Locale getLocale() {
    return new Locale(getLanguageCode(),"us");
  }
}
