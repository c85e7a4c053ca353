/*
 * Declares one inject overload per activity so that an injection component can fill each screen's
 * dependencies. Java picks the overload from the argument's compile-time type, so an activity
 * passing itself reaches the overload for its own class.
 */
package com.jaldavik.care.di;

import com.jaldavik.care.ui.AppMoreActivity;
import com.jaldavik.care.ui.HomePageActivity;
import com.jaldavik.care.ui.MyAccountActivity;
import com.jaldavik.care.ui.PrivacyPolicyActivity;
import com.jaldavik.care.ui.SettingsActivity;
import com.jaldavik.care.ui.SupportActivity;
import com.jaldavik.care.ui.WebViewActivity;
import com.jaldavik.care.ui.makeappointment.AppointmentConfirmationActivity;
import com.jaldavik.care.ui.makeappointment.CheckInActivity;
import com.jaldavik.care.ui.makeappointment.FindAppointmentDayActivity;
import com.jaldavik.care.ui.makeappointment.FindAppointmentTimesActivity;
import com.jaldavik.care.ui.makeappointment.MakeAppointmentActivity;
import com.jaldavik.care.ui.makeappointment.StoreDetailsActivity;
import com.jaldavik.care.ui.makeappointment.SubmitAppointmentActivity;
import com.jaldavik.care.ui.network.NetworkActivity;
import com.jaldavik.care.ui.support.ReportIssueActivity;
import com.jaldavik.care.ui.support.SearchAddressMapActivity;

/**
 * A new activity that needs injection must get its own overload here; otherwise a call passing it
 * fails to compile unless some listed class is its supertype.
 */
public interface ActivityInjector {

    void inject(PrivacyPolicyActivity privacyPolicyActivity);
    void inject(SettingsActivity settingsActivity);


    void inject(MakeAppointmentActivity makeAppointmentActivity);

    void inject(NetworkActivity networkActivity);

    void inject(StoreDetailsActivity storeDetailsActivity);

    void inject(FindAppointmentTimesActivity findAppointmentTimesActivity);

    void inject(AppointmentConfirmationActivity appointmentConfirmationActivity);

    void inject(SubmitAppointmentActivity submitAppointmentActivity);

    void inject(MyAccountActivity myAccountActivity);

    void inject(HomePageActivity homePageActivity);

    void inject(WebViewActivity webViewActivity);

    void inject(CheckInActivity checkInActivity);

    void inject(SupportActivity supportActivity);

    void inject(ReportIssueActivity reportIssueActivity);

    /**
     * The parameter name differs from its type, SearchAddressMapActivity, but only the type
     * matters for overload choice.
     */
    void inject(SearchAddressMapActivity searchActivity);

    void inject(FindAppointmentDayActivity findAppointmentDayActivity);

    void inject(AppMoreActivity appMoreActivity);
}
