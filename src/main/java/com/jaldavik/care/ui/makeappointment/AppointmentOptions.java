/*
 * Three public flags for filtering stores; because the class is Serializable, the selection can
 * travel as an Intent extra or Bundle value.
 */
package com.jaldavik.care.ui.makeappointment;

import java.io.Serializable;

/**
 * The store filter chosen in FilterDialogFragment: repair, Spanish and bill payment service. All
 * start false, which lets every store through.
 */
public class AppointmentOptions implements Serializable {
    public boolean repair;
    public boolean spanish;
    public boolean payments;
}
