/*
 * Checks two appointment rules without a server. The first is how AppointmentSlotIndex groups slot
 * times by date and part of day, with the time zone set before slots are added. The second is how
 * SubmitAppointmentActivity checks its form before sending: that activity is built from an intent
 * that carries a time, a store and a reason parsed by Gson.
 */
package com.jaldavik.care.ui.makeappointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.gson.Gson;
import com.jaldavik.care.core.StoreLocation;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppointmentRulesTest {

    /** Slots group by their store-local date and part of day: before 12, 12 to 15, from 16. */
    @Test
    public void slotsGroupByLocalDateAndPartOfDay() {
        AppointmentSlotIndex index = new AppointmentSlotIndex();
        index.setTimeZone("America/Chicago");
        // The times carry a Z suffix but are grouped by their written wall-clock hour: 11:59
        // counts as morning and 16:00 as evening.
        index.addTimeSlots(new Gson().fromJson("[" + String.join(",",
                "{appointmentSlotTime:'2027-03-01T11:59:00.000Z'}", "{appointmentSlotTime:'2027-03-01T12:00:00.000Z'}",
                "{appointmentSlotTime:'2027-03-01T15:59:00.000Z'}", "{appointmentSlotTime:'2027-03-01T16:00:00.000Z'}",
                "{appointmentSlotTime:'2027-02-28T09:00:00.000Z'}", "{appointmentSlotTime:'2027-03-01T23:30:00.000Z'}")
                + "]", TimeSlotsResponse.TimeSlot[].class));

        // Dates keep the order in which they first appear in the input, not calendar order, so the
        // earlier date comes second.
        assertEquals(Arrays.asList("2027-03-01", "2027-02-28"), index.getAvailableDates());
        assertEquals(Arrays.asList("2027-03-01T11:59:00.000Z"), index.getSlotsForDate(index.toMorningKey("2027-03-01")));
        // 12:00 and 15:59 both fall in the afternoon, which gives the count of 2.
        assertEquals("2 appointments available", index.getSlotCountText(index.toAfternoonKey("2027-03-01")));
        assertEquals(Arrays.asList("2027-03-01T16:00:00.000Z", "2027-03-01T23:30:00.000Z"),
                index.getSlotsForDate(index.toEveningKey("2027-03-01")));
        // The single 09:00 slot on the earlier date gives that date a morning and nothing else.
        assertTrue(index.hasMorningSlots("2027-02-28"));
        assertFalse(index.hasAfternoonSlots("2027-02-28"));
        assertEquals("Mar 1", index.formatDisplayDate("2027-03-01"));
    }

    /** Submit waits for the four fields; then the emails must match and be valid, the phone 10 digits. */
    @Test
    public void theFormShowsWhatIsWrongAndSendsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Gson gson = new Gson();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitAppointmentActivity.class)
                .putExtra("selected_time", "2027-03-01T13:30:00.000Z")
                .putExtra("storeinfo", gson.fromJson("{'tns:storeId':'1001','tns:timezone':'America/Chicago'}",
                        StoreLocation.StoreList.StoreInfo.class))
                .putExtra("reason", gson.fromJson("{title:'Buy a device',act:'sales',duration:'30'}", AppointmentReason.DayOption.class));
        SubmitAppointmentActivity form = Robolectric.buildActivity(SubmitAppointmentActivity.class, intent).setup().get();
        // The 13:30 wall time is shown unchanged as 01:30 PM, using the store's zone from the
        // intent.
        assertEquals("Mon, Mar 01 at 01:30 PM", form.selectedTimeView.getText().toString());

        form.firstNameEdit.setText("Ana");
        form.lastNameEdit.setText("Diaz");
        form.phoneEdit.setText("8165559999");
        // With only three of the four fields filled, submit stays disabled.
        assertFalse(form.submitButton.isEnabled());
        form.emailEdit.setText("ana@example");
        form.reenterEmailEdit.setText("ana@example.com");
        // The ten typed digits are reformatted as a phone number.
        assertEquals("(816) 555-9999", form.phoneEdit.getText().toString());
        // Submit is enabled as soon as the four fields are filled, even though the emails do not
        // yet match.
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        // "ana@example" is invalid and differs from the repeated email, so both email fields get
        // errors, while the phone passes.
        assertNotNull(form.emailEdit.getError());
        assertNotNull(form.reenterEmailEdit.getError());
        assertNull(form.phoneEdit.getError());

        // Nine digits is one short of ten, so the phone field alone now fails.
        form.phoneEdit.setText("816555999");
        form.emailEdit.setText("ana@example.com");
        form.submitButton.performClick();
        assertNotNull(form.phoneEdit.getError());
        // No validation error may start the confirmation screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
