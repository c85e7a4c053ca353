/*
 * Shows the confirmation screen for a booked or checked-in appointment. onPostCreate reads the
 * appointment, event id and check-in flag from the intent extras and asks ConfirmationPresenter to
 * build the list of action rows, which comes back through showConfirmationItems into a
 * FeatureAdapter. The cancel button goes to the presenter's cancelAppointment, directly or after a
 * confirm dialog when checkInAppointment is set. OK stores a normal booking in PrefsStore and
 * restarts the home screen as a fresh task. A granted phone permission makes the presenter call
 * the store number kept in storePhone.
 */
package com.jaldavik.care.ui.makeappointment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.ui.FeatureAdapter;
import com.jaldavik.care.ui.HomePageActivity;
import com.jaldavik.care.ui.NavigationDrawerActivity;
import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.PrefsStore;

import java.util.List;

import javax.inject.Inject;

public class AppointmentConfirmationActivity extends NavigationDrawerActivity implements ConfirmationPresenter.ConfirmationView {

    /**
     * These three fields are static, so every instance of this activity shares them, and
     * cancelAppointment and onOkClicked read whatever the most recent onPostCreate stored.
     */
    private static AppointmentItem appointment;
    private static Logger logger = Logger.forClass(AppointmentConfirmationActivity.class);
    private static long eventId = -1;
    private static Boolean checkInAppointment;
    /**
     * Public static and read back in onRequestPermissionsResult, so the number is still there when
     * the permission result arrives after the dialog.
     */
    public static String storePhone = "";
    @Inject ConfirmationPresenter presenter;
    RecyclerView recyclerViewButtons;
    Button cancelButton;
    Button okButton;
    FeatureAdapter adapter;

    public String storeAddress = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the button list layout into the drawer's content frame, so findViewById below
        // finds views from recycler_buttons.
        getLayoutInflater().inflate(R.layout.recycler_buttons, getContentFrame());

        ((App) getApplication()).getComponent().inject(this);

        // Dagger injection above has to run before onPostCreate uses presenter.
        recyclerViewButtons = (RecyclerView) findViewById(R.id.recyclerViewButtons);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.makeappointment_title));


        // The adapter must exist before loadConfirmation, because showConfirmationItems writes
        // straight into it.
        presenter.attachView(this);
        setupRecyclerView();
        Bundle bundle = getIntent().getExtras();
        // Throws if the activity is started without extras, because bundle is used unchecked;
        // appointment must also carry store info for the lines below.
        appointment = bundle.getParcelable("appointmentDetails");
        eventId = bundle.getLong("eventId");

        // Defaults to false when the extra is absent, so the Boolean is non-null before the click
        // handlers unbox it.
        checkInAppointment = bundle.getBoolean("checkInAppointment", false);

        storeAddress = appointment.getStoreInfo().getStoreAddress().getLine1() + " " + appointment.getStoreInfo().getStoreAddress().getCity();
        storePhone = appointment.getStoreInfo().getStorePhone();

        cancelButton = (Button) findViewById(R.id.cancelappt);
        cancelButton.setOnClickListener(this::cancelAppointment);

        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this::onOkClicked);

        // Runs last, after the adapter and the static fields are set, since the presenter uses the
        // appointment and check-in flag passed here.
        presenter.loadConfirmation(appointment, checkInAppointment);

    }

    /**
     * A normal booking is cancelled at once; a check-in first asks for confirmation, and only the
     * dialog's positive button sends the cancel request, with the same confirmation number, event
     * id and flag.
     */
    private void cancelAppointment(View v) {
        if (!checkInAppointment) {
            presenter.cancelAppointment(appointment.getConfirmationNumber(), eventId, checkInAppointment);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getResources().getString(R.string.cancel_appt_dialog_title))
                    .setMessage(getResources().getString(R.string.cancel_appt_dialog_msg))
                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            presenter.cancelAppointment(appointment.getConfirmationNumber(), eventId, checkInAppointment);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
            builder.show();
        }
    }

    /**
     * Both branches open HomePageActivity with NEW_TASK and CLEAR_TASK, which removes the existing
     * back stack; only a normal booking is first saved to PrefsStore with its event id.
     */
    private void onOkClicked(View v) {
        if (!checkInAppointment) {
            PrefsStore.setExistingAppointment(this, appointment);
            PrefsStore.setEventId(this, eventId);
            Intent i = new Intent(this, HomePageActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            Intent i = new Intent(this, HomePageActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    private void setupRecyclerView() {
        adapter = new FeatureAdapter();
        // onItemClicked is static and ignores position; it runs the row's Action when one is
        // attached.
        adapter.setClickListener(AppointmentConfirmationActivity::onItemClicked);

        recyclerViewButtons.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewButtons.setAdapter(adapter);
    }

    private static void onItemClicked(Action feature, int position) {
        if (feature != null) {
            feature.execute();
        }
    }

    @Override
    public void showConfirmationItems(List<ActionItem> items) {
        // Needs setupRecyclerView to have created adapter, otherwise this throws.
        adapter.setItems(items);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            switch (requestCode) {
                // 999 is the phone-call request code; a grant in the first result calls the store
                // through the presenter using storePhone.
                case 999: //phone permission
                    if (grantResults.length > 0 && grantResults[0] == PackageManager
                            .PERMISSION_GRANTED) {
                        logger.debug("User granted permission to call");
                        presenter.callStore(storePhone);
                    }
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        // Lets the presenter obtain a Context through the ConfirmationView interface.
        return this;
    }
}
