/*
 * Carries everything one store row displays: name, distance and address strings, hours, four
 * service icons and four matching label colours. It also holds the Action returned by getAction.
 * The constructor copies its seventeen arguments into fields in order with no checks, so null
 * strings or drawables pass straight through to the row.
 */
package com.jaldavik.care.ui.list.model;

import android.graphics.drawable.Drawable;

import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.adapter.Action;

public class StoreDetails implements ActionItem {


    public String storeName;
    public String distance;
    public String address1;
    /**
     * May be null or empty, and StoreDetailsHolder hides the second address line in either case.
     */
    public String address2;
    public String cityState;
    public String operationType;
    public String weekdayHours;
    public String weekendHours;
    public Drawable salesIcon;
    public Drawable repairIcon;
    public Drawable spanishIcon;
    public Drawable billPayIcon;
    /**
     * These are colour values, not resource ids. StoreDetailsHolder passes each one straight to
     * setTextColor, so 0 means transparent text.
     */
    public int salesTextColor;
    public int repairTextColor;
    public int spanishTextColor;
    public int billPayTextColor;


    private Action action;

    public StoreDetails(String storeName, String distance, String address1, String address2, String cityState, String operationType,
                    String weekdayHours, String weekendHours, Drawable salesIcon, Drawable repairIcon, Drawable spanishIcon,
                        Drawable billPayIcon, int salesTextColor, int repairTextColor, int spanishTextColor, int billPayTextColor, Action action) {
        this.storeName = storeName;
        this.distance = distance;
        this.address1= address1;
        this.address2=address2;
        this.cityState=cityState;
        this.operationType=operationType;
        this.weekdayHours=weekdayHours;
        this.weekendHours=weekendHours;
        this.salesIcon=salesIcon;
        this.repairIcon=repairIcon;
        this.spanishIcon=spanishIcon;
        this.billPayIcon=billPayIcon;
        this.salesTextColor=salesTextColor;
        this.repairTextColor =repairTextColor;
        this.spanishTextColor=spanishTextColor;
        this.billPayTextColor=billPayTextColor;
        this.action = action;
    }

    @Override
    public Action getAction() {
        return action;
    }
}
