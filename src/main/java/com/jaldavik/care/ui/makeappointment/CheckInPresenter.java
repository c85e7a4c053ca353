/*
 * Drives in-store check-in: it prefills a phone field with the device's number, checks and formats
 * phone input, and runs the check-in request chain. checkInAppointment asks checkInService whether
 * the item's store allows check-in, and validateCheckIn books an ad hoc appointment only when the
 * answer parses as true. onCheckInSuccess then copies the returned result into the item and opens
 * the confirmation screen. Each subscription goes to addDisposable, and errors at any step are
 * only logged. deviceIdentity and checkInService are set through CheckInPresenterInjector and must
 * be present before these methods run.
 */
package com.jaldavik.care.ui.makeappointment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;

import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.ui.BasePresenter;
import com.jaldavik.care.ui.NavigationDrawerActivity;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.Utils;

import java.io.UnsupportedEncodingException;

public class CheckInPresenter extends BasePresenter<NavigationDrawerActivity> {

    private static Logger LOG = Logger.forClass(CheckInPresenter.class);

    DeviceIdentity deviceIdentity;

    RemoteRepository checkInService;

    public  CheckInPresenter() {}

    /**
     * Fills the field asynchronously from deviceIdentity.fetchMdn; on failure the text stays
     * unchanged and the error is logged.
     */
    public void setPhoneNumber(EditText editText)
    {
        addDisposable(deviceIdentity.fetchMdn()
                .subscribe(
                        phoneNumber -> applyFormattedPhone(editText, phoneNumber),
                        throwable -> logError(throwable)
                ));
    }

    private static void applyFormattedPhone(final EditText editText, final String phoneNumber) {
        editText.setText(Utils.formatPhone(phoneNumber));
    }

    private static void logError(final Throwable throwable) {
        LOG.errorWithStack("setPhoneNumber()", throwable);
    }


    public static boolean isNotEmpty(final String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Exactly ten characters are grouped, so 5551234567 becomes (555) 123-4567; any other length
     * is returned unchanged, and s must not be null.
     */
    public String formatPhoneNumber(final String s) {

        return s.length() == 10 ?
                "(" + s.substring(0, 3) + ") " + s.substring(3, 6) + "-" + s
                        .substring(6, s.length()) : s;
    }

    /**
     * stripSeparators drops spaces, parentheses and dashes before the count, so (555) 123-4567
     * passes while the same number with a leading 1 does not.
     */
    public static boolean isValidPhoneNumber(final String s) {
        if (!isNotEmpty(s)) return false;
        return PhoneNumberUtils.stripSeparators(s).length() == 10;
    }

    public void setButtonEnabled(Button button, boolean isEnabled) {
        button.setEnabled(isEnabled);
    }

    /**
     * The lint suppression covers android.icu.util.TimeZone, which needs API level 24. The item
     * must carry storeInfo; its sales hours are sent Base64-encoded and reused for the booking
     * call.
     */
    @SuppressLint("NewApi")
    public void checkInAppointment(final AppointmentItem item) {
        final TimeZone tz=TimeZone.getTimeZone(item.getStoreInfo().getTimezone());
        final String salesHours = encodeBase64(item.getStoreInfo().getSalesHours());
        addDisposable(checkInService.checkinValidate(salesHours,item.getStoreInfo().getStoreId(),
                tz.getID()).subscribe(checkInValidateResponse -> {
                    validateCheckIn(item,salesHours,checkInValidateResponse);
                }, error -> LOG.errorWithStack("checkInAppointment()", error)));
    }

    private void validateCheckIn(final AppointmentItem item, final String  salesHours,CheckInValidateResponse checkInValidateResponse) {

        LOG.debug("checkInValidateResponse " +checkInValidateResponse);
        // Boolean.valueOf is true only for the text true in any letter case; null or any other
        // value skips booking, leaving only the debug log.
        if(Boolean.valueOf(checkInValidateResponse.getCheckInAllowed())){
            addDisposable(checkInService.bookAdHocAppointment(item.getStoreInfo().getStoreId(),
                    item.getFirstName(),
                    item.getLastName(),
                    item.getPhone(),
                    item.getStoreInfo().getTimezone(),
                    String.valueOf(System.currentTimeMillis()),
                    salesHours).subscribe(checkInAppointmentResponse -> {

                        onCheckInSuccess(item, checkInAppointmentResponse);
                    }, error -> LOG.errorWithStack("validateCheckIn()", error)));

        }
    }

    private void onCheckInSuccess(AppointmentItem item,CheckInAppointmentResponse checkInAppointmentResponse){

        LOG.debug("checkInAppointmentResponse " +checkInAppointmentResponse);
        item.setConfirmationNumber(checkInAppointmentResponse.getResult());
        openConfirmation(item);

    }

    /**
     * The confirmation screen receives the item under appointmentDetails and a true flag under
     * checkInAppointment; view serves as the Context.
     */
    protected void openConfirmation(AppointmentItem item) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("appointmentDetails", item);
        bundle.putBoolean("checkInAppointment",true);
        Intent intent = new Intent(view,  AppointmentConfirmationActivity.class);
        intent.putExtras(bundle);
        view.startActivity(intent);
    }

    /**
     * NO_WRAP keeps the output on one line, and every three input bytes become four characters;
     * str must not be null.
     */
    public static String encodeBase64(final String str) {

        byte[] data = null;
        try {
            data = str.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            LOG.error("error: "+e.getMessage());
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }



}
