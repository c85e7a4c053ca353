/*
 * Reads and writes the app's saved settings through static helpers over one private
 * SharedPreferences file: device identifiers, feature flags, report bookkeeping and a single saved
 * appointment. The appointment is kept as Gson JSON alongside a separate event id. Reading it
 * removes both keys once its time has passed, so getExistingAppointment and getEventId can change
 * stored state as well as read it. Setters use apply(), while the two clear methods use commit().
 */
package com.jaldavik.care.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.jaldavik.care.ui.makeappointment.AppointmentItem;

import java.util.Calendar;

public class PrefsStore {

  public static SharedPreferences getPrefs(Context ctx) {
    // Every helper reaches the same file by this name, so a key written by one method is seen by
    // the others.
    return ctx.getSharedPreferences("com.jaldavik.care", Context.MODE_PRIVATE);
  }

  public static void setMeid(Context ctx, String meid) {
    Editor edit = getPrefs(ctx).edit();
    edit.putString("Meid",meid);
    edit.apply();
  }

  public static void setMdn(Context ctx, String mdn) {
    Editor edit = getPrefs(ctx).edit();
    edit.putString("MDN",mdn);
    edit.apply();
  }

  public static void setNai(Context context, String nai) {
    Editor edit = getPrefs(context).edit();
    edit.putString("NAI",nai);
    edit.apply();
  }

  public static boolean isCallInterceptEnabled(Context ctx) {
    // Call interception counts as enabled until it is explicitly set false, whereas the other
    // flags here default to false.
    return getPrefs(ctx).getBoolean("enableCallIntercept",true);
  }

  public static void setCallInterceptEnabled(Context ctx, boolean enabled) {
    Editor edit = getPrefs(ctx).edit();
    edit.putBoolean("enableCallIntercept",enabled);
    edit.apply();
  }
  
  public static AppointmentItem getExistingAppointment(Context ctx){
    String jsonAppointment = getPrefs(ctx).getString("existedAppointmentDetails",null);
    if(jsonAppointment!=null&&jsonAppointment!=""){
      Gson gson = new Gson();
      AppointmentItem appointmentItem = gson.fromJson(jsonAppointment,AppointmentItem.class);
      // The stored time is compared in epoch milliseconds with the current time. An appointment
      // even one millisecond in the past is removed together with its event id, and null is
      // returned.
      if(appointmentItem.getTime()<Calendar.getInstance().getTimeInMillis()){
        clearExistingAppointment(ctx);
        clearEventId(ctx);
        return null;
      }
      return appointmentItem;
    }
    return null;
  }

  public static void setEventId(Context ctx, long eventId) {
    Editor edit = getPrefs(ctx).edit();
    edit.putLong("eventId",eventId);
    edit.apply();
  }

  public static Long getEventId(Context ctx){
    Long eventId = -1L;
    // Only a still-current appointment lets the stored id through. Otherwise -1 is returned, as it
    // also is when no id was ever saved.
    if(getExistingAppointment(ctx)!=null)
      eventId =getPrefs(ctx).getLong("eventId",-1l);
    return eventId;
  }


  public static void clearEventId(Context ctx){
    // commit() writes synchronously, so the removal is on disk before this returns, unlike the
    // apply() used by the setters.
    getPrefs(ctx).edit().remove("eventId").commit();
  }

  public static void clearExistingAppointment(Context ctx){
     getPrefs(ctx).edit().remove("existedAppointmentDetails").commit();
  }

  public static void setExistingAppointment(Context ctx, AppointmentItem appointmentItem){
    Gson gson = new Gson();
    String jsonAppointment = gson.toJson(appointmentItem);
    Editor edit = getPrefs(ctx).edit();
    edit.putString("existedAppointmentDetails",jsonAppointment);
    edit.apply();
   }

  public static boolean isLorraraCaptureEnabled(Context ctx) {
    return getPrefs(ctx).getBoolean("lorraraCapture",false);
  }

  public static void setLorraraCapture(Context ctx, boolean enabled) {
    Editor edit = getPrefs(ctx).edit();
    edit.putBoolean("lorraraCapture",enabled);
    edit.apply();
  }

  public static boolean isPrivacyShown(Context ctx) {
    return getPrefs(ctx).getBoolean("privacyShown",false);
  }

  public static void setPrivacyShown(Context ctx, boolean enabled) {
    Editor edit = getPrefs(ctx).edit();
    edit.putBoolean("privacyShown",enabled);
    edit.apply();
  }
  
 public static void setLastReportDate(Context context, String date) {
    Editor edit = getPrefs(context).edit();
    edit.putString("LastReportDate",date);
    edit.apply();
  }

  public static String getLastReportDate(Context context) {
    return getPrefs(context).getString("LastReportDate", null);
  }

  public static void setNumberOfAttempts(Context context, int attempts) {
    Editor edit = getPrefs(context).edit();
    edit.putInt("NumberOfAttempts",attempts);
    edit.apply();
  }

  public static int getNumberOfAttempts(Context context) {
    return getPrefs(context).getInt("NumberOfAttempts",0);
  }
}
