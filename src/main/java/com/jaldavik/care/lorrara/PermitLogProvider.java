/*
 * Subclasses the library's AbstractPermitLogProvider without adding or overriding anything.
 */
package com.jaldavik.care.lorrara;

import jp.co.lorrara.networkconnectivity.lib.util.AbstractPermitLogProvider;

public class PermitLogProvider extends AbstractPermitLogProvider {
  
}
