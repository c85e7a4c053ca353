package com.jaldavik.care.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

/**
 * A logging tool with tagged log messages.
 * The application is responsible for calling init()
 * before making any logs.
 * Example:
 * <pre>
 * {@code
 *
 * Logger log = Logger.forClass(MyOtherClass.class);
 * log.info("When you call info, the log tag will be in the form <App Name>.MyOtherClass);
 *
 *
 * }
 * </pre>
 *
 */
public class Logger {
  /**
   * All Android level constants are at least -1, so after init without a level every call is
   * loggable.
   */
  private static int logLevel = -1;
  private static boolean infoEnabled = true;
  private static boolean traceEnabled = false;

  /**
   * The tag name
   */
  String tag;
  private static boolean initialized;
  private static String tagPrefix;

  /**
   * Creates a Logger with the class's simple name as the tag.
   * The resulting tag will be in the form: AppName.SimpleClassName.
   *
   * @param clazz The class to create a tag for.
   * @return the created logger
   */
  public static Logger forClass (Class<?> clazz) {
    return new Logger(clazz.getSimpleName());
  }

  private Logger (String tag) {
    if (tag == null){
      throw new IllegalArgumentException("The tag suffix cannot be null");
    }
    this.tag = tag;
  }

  /**
   * The level is set before init, so it changes even when init has already run and keeps the old
   * prefix.
   */
  public static void initWithLevel(Context context, String tagPrefix, int logLevel) {
    Logger.logLevel = logLevel;
    init(context,tagPrefix);
  }

  /**
   * Initialize the Logger.
   * @param tagPrefix the tag prefix.
   */
  public static void init(Context context, String tagPrefix){
    // Only the first call takes effect; later prefixes are ignored.
    if (! initialized) {
      Logger.tagPrefix = tagPrefix;
      try {
        byte[] bytes = Logger.tagPrefix.getBytes("UTF8");
        // Keeps the tag within Android's 23-character limit: a 30-byte prefix keeps bytes 0 to 20,
        // while 22 or 23 bytes pass unchanged.
        if (bytes.length > 23) {
          byte[] bytesSub = new byte[21];
          for (int i = 0; i < 21; i++) {
            bytesSub[i] = bytes[i];
          }
          Logger.tagPrefix = new String(bytesSub, "UTF8");
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      initialized=true;
    }
  }

  /**
   * Build the log tag using the prefix and the tag suffix.
   * Example: AppName.MyClassName
   * @return the built tag
   */
  private String buildTag() {
    // An anonymous class has an empty simple name, so its tag is the prefix alone.
    if (tag.trim().length() == 0) {
      return tagPrefix;
    }
    return tagPrefix + "." + tag;
  }

  /**
   * Determine if the log level passed is loggable or not.
   * @param level the level to check
   * @return true if the level can be logged.
   */
  public boolean isLoggable(int level) {
    // Nothing is logged before init.
    if (!initialized) {
      Log.i(buildTag(),"No initial log");
      return false;
    }
    // A system log property set for the prefix enables a level even below logLevel.
    if (Log.isLoggable(tagPrefix, level)) {
      return true;
    }
    if (level >= logLevel) {
      return true;
    }
    return false;
  }

  /**
   * Log a debug message.
   */
  public void debug(String message) {
    if (isLoggable(Log.DEBUG)) {
      Log.d(buildTag(), message);
    }
  }


  /**
   * Log an info message.
   */
  public void info(String message) {
    if (isLoggable(Log.INFO) && infoEnabled) {
      Log.i(buildTag(), message);
    }
  }

  /**
   * Log a warning message.
   */
  public void warn(String message, Throwable e) {
    if (isLoggable(Log.WARN)) {
      Log.w(buildTag(), message,e);
    }
  }

  /**
   * Log an error message.
   */
  public void error(String message) {
    if (isLoggable(Log.ERROR)) {
      Log.e(buildTag(), message);
    }
  }


  /**
   * Log an error message with a throwable
   */
  public void errorWithStack(String message, Throwable error) {
    if (isLoggable(Log.ERROR)){
      String stackTrace = Log.getStackTraceString(error);
      // Log.getStackTraceString returns an empty string when the cause chain holds an
      // UnknownHostException; the trace is then printed into the message so it still shows.
      if (stackTrace.length() < 1) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        String trace = sw.toString();
        Log.e(buildTag(),message+"\n"+trace,error);
      } else {
        Log.e(buildTag(), message, error);
      }
    }
  }


}
