/*
 * Data item for the appointment confirmation card. It holds ten display strings set once in the
 * constructor, plus the Action returned by getAction(). ConfirmationPresenter builds it with a
 * null action and an empty disclaimer, so getAction() can return null and item handlers must allow
 * for that.
 */
package com.jaldavik.care.ui.list.model;

import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;

/**
 * The confirmation card that AppointmentConfirmationFactory shows. Its public fields are read
 * straight into the views; a null or empty storeAddress2 hides that line.
 */
public class AppointmentConfirmation implements ActionItem {
    public String title;
    public String confirmationNumber;
    public String reason;
    public String storeAddress1;
    public String storeAddress2;
    public String storeCity;
    public String storeFullService;
    /**
     * ConfirmationPresenter fills the weekday and weekend hours from the two halves of a string
     * split on ';'. The weekend value is empty when there is no second half.
     */
    public String storeHoursWeekday;
    public String storeHoursWeekend;
    public String disclaimer;

    /**
     * Private and without a setter, so the action chosen at construction is the only one the item
     * ever reports.
     */
    private Action action;

    public AppointmentConfirmation(String title, String confirmationNumber, String reason, String storeAddress1,
                                   String storeAddress2, String storeCity, String storeFullService,
                                   String storeHoursWeekday, String storeHoursWeekend, String disclaimer, Action action) {
        this.title = title;
        this.confirmationNumber = confirmationNumber;
        this.reason = reason;
        this.storeAddress1 = storeAddress1;
        this.storeAddress2 = storeAddress2;
        this.storeCity = storeCity;
        this.storeFullService = storeFullService;
        this.storeHoursWeekday = storeHoursWeekday;
        this.storeHoursWeekend = storeHoursWeekend;
        this.disclaimer = disclaimer;
        this.action = action;
    }

    @Override
    public Action getAction() {
        return action;
    }
}
