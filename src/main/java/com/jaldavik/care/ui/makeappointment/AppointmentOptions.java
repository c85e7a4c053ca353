package com.jaldavik.care.ui.makeappointment;

import java.io.Serializable;

/**
 * The store filter chosen in FilterDialogFragment. checkedIn asks for repair service, cancelled
 * for Spanish and hasMultipleAppointments for bill payment. All start false, which lets every
 * store through.
 */
public class AppointmentOptions implements Serializable {
    public boolean checkedIn;
    public boolean cancelled;
    public boolean hasMultipleAppointments;
}
