/*
 * Collects static helpers: MD5 hex hashing, airplane-mode and network-type detection, and a map of
 * request headers built from device and network details. It also has an Rx transformer that
 * gathers ActionItem entries into one list, plus phone and date formatting. buildHeaders depends
 * on getNetworkType, which in turn depends on isAirplaneModeOn; the other helpers stand alone.
 */
package com.jaldavik.care.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jaldavik.care.ui.list.adapter.ActionItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
  private static Logger logger = Logger.forClass(Utils.class);

  public static final String md5(final String s) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      StringBuilder hexString = new StringBuilder();
      for (byte aMessageDigest : messageDigest) {
        String h = Integer.toHexString(0xFF & aMessageDigest);
        // Each byte is masked to 0..255 and padded to two hex digits, so 0x0A becomes "0a" and the
        // 16-byte digest gives 32 characters.
        while (h.length() < 2)
          h = "0" + h;
        hexString.append(h);
      }
      return hexString.toString();

    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      Log.d("Utils", "No such algorithm md5");
    }
    // Reached only when MD5 is unavailable, so callers get an empty string rather than an
    // exception.
    return "";
  }

  public static boolean isAirplaneModeOn(Context context) {
    // The airplane-mode setting is read from Settings.System before API 17 and from
    // Settings.Global from then on. An absent value counts as off and any nonzero value as on.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return Settings.System.getInt(context.getContentResolver(),
              Settings.System.AIRPLANE_MODE_ON, 0) == 0 ? false : true;
    } else {
      return Settings.Global.getInt(context.getContentResolver(),
              Settings.Global.AIRPLANE_MODE_ON, 0) == 0 ? false : true;
    }
  }


  public static Map<String, String> buildHeaders(Context context, String subscriberId) {
    Map<String, String> map = new HashMap<>();
    // String concatenation turns a null subscriberId into "0|null" rather than throwing.
    map.put("x-in-sub", "0|" + subscriberId);
    map.put("x-spr-app", "My Account|507130");
    map.put("x-spr-network", getNetworkType(context));
    map.put("x-spr-device", "Android|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DISPLAY + "|" + Build.VERSION.SDK_INT);
    return map;
  }


  public static String getNetworkType(Context context) {
    ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

    // Airplane mode is checked before the active network, so it is reported even when Wi-Fi is
    // connected in that mode.
    if (isAirplaneModeOn(context)) {
      return "Airplane Mode";
    }

    if (activeNetwork == null) {
      return "Off";
    }


    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX) {
      return "4G";
    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
      // LTE reports "4G"; every other mobile subtype, listed or not, falls through to "3G".
      switch (activeNetwork.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_LTE:  // aPI level 11
          return "4G";
        case TelephonyManager.NETWORK_TYPE_HSPAP:  // API level 13
        case TelephonyManager.NETWORK_TYPE_EHRPD:  // API level 11
        case TelephonyManager.NETWORK_TYPE_EVDO_B: // API level 9
        case TelephonyManager.NETWORK_TYPE_HSPA:
          return "3G";
        default:
          return "3G";
      }
    }

    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
      return "WiFi";
    }

    // Connection types not matched above fall back to the platform's type name.
    return activeNetwork.getTypeName();
  }


  /**
   * Apply a filter transformer
   *
   * @return a transformer that transforms the input to a list that
   * only contains needed types.
   */
  public static ObservableTransformer<? super ActionItem, List<ActionItem>> filterTransformer () {
    return Utils::filterObservable;
  }

  /**
   * Filter out all the un wanted objects in the observable and return
   * a new observable only with the needed items.
   *
   * @param appEvents the input observable to filter.
   * @return a filtered observable.
   */
  private static ObservableSource filterObservable(Observable<?> appEvents) {
    // The whole upstream is gathered into one list and emitted once, when the upstream completes.
    // An empty upstream yields one empty list, and an upstream that never completes yields
    // nothing.
    return appEvents.toList()
            .map(Utils::filterEntries)
            .toObservable();
  }

  /**
   * Filter out non wanted items.
   *
   * @param modelData the input list to be filtered
   * @return a filtered list of needed items.
   */
  private static List filterEntries (List modelData) {
    List filteredList = new ArrayList();
    for (Object o : modelData) {
      if (o instanceof ActionItem) {
        filteredList.add(o);
      }
    }
    return filteredList;
  }

  public static String formatPhone(String phone) {
    // Only strings of exactly ten characters are formatted, so "1234567890" gives "(123)
    // 456-7890". Null or any other length gives an empty string.
    if(phone != null && phone.length() == 10){
      return "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6,phone.length());
    }

    return "";
  }

  public static String formatDate(Date date) {
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It uses
    // the default locale and time zone.
    DateFormat formatter = new  SimpleDateFormat("dd MMM yyyy HH:mm:ss zzz");
    return formatter.format(date);
  }
}
