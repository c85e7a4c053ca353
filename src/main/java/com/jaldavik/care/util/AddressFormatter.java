/*
 * Joins an Address's first three lines into one space-separated string.
 */
package com.jaldavik.care.util;

import android.location.Address;

/**
 * Class to format  address
 */
public class AddressFormatter {
  public static String format (Address address) {
    StringBuilder sb = new StringBuilder(address.getAddressLine(0) != null ? address.getAddressLine(0) : "");

    if (address.getAddressLine(1) != null && !address.getAddressLine(1).isEmpty()) {
      sb.append(" " + address.getAddressLine(1));
    }
    if (address.getAddressLine(2) != null && !address.getAddressLine(2).isEmpty()) {
      sb.append(" " + address.getAddressLine(2));
    }


    return sb.toString();
  }
}
