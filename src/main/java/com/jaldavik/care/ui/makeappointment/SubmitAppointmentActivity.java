/*
 * Collects contact details for a chosen store time slot and submits them through
 * SubmitAppointmentPresenter. onCreate parses the slot passed as "selected_time", shows it, wires
 * the buttons and fields, and tries to prefill the email from a device account, asking for
 * GET_ACCOUNTS first if needed. Text watchers refresh the submit button after each edit and
 * reformat the phone field. On submit, the inputs are validated; if all pass, an AppointmentItem
 * is built from the fields and the intent's "storeinfo" and "reason" extras and handed to the
 * presenter. The slot time, parsed date, formatted time and appointment item are static fields
 * shared across instances of this activity.
 */
package com.jaldavik.care.ui.makeappointment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.ui.NavigationDrawerActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class SubmitAppointmentActivity extends NavigationDrawerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    RemoteRepository bookingApi;

    SubmitAppointmentPresenter presenter;

    EditText firstNameEdit;
    EditText lastNameEdit;
    EditText phoneEdit;
    RadioGroup contactRadioGroup;
    EditText emailEdit;
    EditText reenterEmailEdit;

    LinearLayout communicationLayout;
    LinearLayout calendarLayout;
    CheckBox notificationCheckBox;

    Button submitButton;
    Button cancelButton;
    TextView selectedTimeView;
    LinearLayout scheduledDateLayout;
    /**
     * Name of the last device account that matches the email pattern; null when there is none or
     * GET_ACCOUNTS has not been granted.
     */
    private String accountEmail = null;
    /**
     * Static, so this and the next three values outlive the activity instance and are overwritten
     * by the next onCreate or submit.
     */
    private static String selectedTimeString = "";
    private static Date selectedDate ;
    private static String formattedTime ="";
    private static AppointmentItem appointmentDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.book_appointment, getContentFrame());
        ((App) getApplication()).getComponent().inject(this);

        // The slot string must match the pattern below, including the literal T and Z.
        selectedTimeString = (String) getIntent().getExtras().get("selected_time");


        // The Z is matched as literal text, so the parser reads the value in the device's default
        // time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        try {
            // On a parse failure selectedDate keeps its previous static value, which is null on
            // first use, and the format call below then throws.
            selectedDate = df.parse(selectedTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The pattern joins the day part and the time part with ';' so they can be split apart;
        // for example, the time part reads like "09:30 AM".
        formattedTime = new SimpleDateFormat("E, MMM dd;hh:mm a").format(selectedDate);
        // parts[0] is the "E, MMM dd" day text and parts[1] the "hh:mm a" time; both fill the
        // book_appt_time string.
        String[] parts = formattedTime.split(";");
        selectedTimeView = (TextView) findViewById(R.id.tv_selTime);
        selectedTimeView.setText(getString(R.string.book_appt_time, parts[0], parts[1]));


        // Buttons are set up before the fields, and neither the buttons nor the watchers exist
        // until these calls run.
        setupButtons();
        setupViews();

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.makeappointment_title));
        // The presenter is attached only after onCreate has built the views it may touch.
        presenter.attachView(this);
        presenter.setPhoneNumber(phoneEdit);

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Shared by the name and both email fields; it refreshes the submit button and keeps the
     * re-entered email consistent with a prefilled account email.
     */
    protected final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
            // If the re-entered email still holds the account email but the main email was changed
            // to something else, the re-entry is cleared so it must be typed again.
            if(reenterEmailEdit.getText().toString().equalsIgnoreCase(accountEmail)){
                if(!emailEdit.getText().toString().equalsIgnoreCase(accountEmail))
                    reenterEmailEdit.setText("");
            }

            // Black text undoes the gray color used to mark the prefilled account email.
            if(!emailEdit.getText().toString().equalsIgnoreCase(accountEmail))
                reenterEmailEdit.setTextColor(getResources().getColor(R.color.black));
        }
    };

    /**
     * Used only on the phone field; besides refreshing the button, it rewrites the text in
     * formatted form.
     */
    protected final PhoneNumberFormattingTextWatcher phoneWatcher = new PhoneNumberFormattingTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
            if (s != null) {
                // Separators are removed first; for example, "(555) 123-4567" becomes
                // "5551234567".
                String inputMobile = PhoneNumberUtils.stripSeparators(s.toString());

                // Only exactly 10 remaining characters are formatted by the presenter; any other
                // length is written back stripped.
                if (inputMobile.length() == 10) {
                    inputMobile = presenter.formatPhoneNumber(inputMobile);
                }
                    if (inputMobile.length() > 0) {
                        // The watcher is removed before setText so that its own write does not
                        // trigger it again, and added back afterwards. The cursor is moved to the
                        // end of the new text.
                        phoneEdit.removeTextChangedListener(this);
                        phoneEdit.setText(inputMobile);
                        phoneEdit.setSelection(inputMobile.length());
                        addWatcher(phoneEdit, phoneWatcher);
                    }
            }
        }
    };

    @SuppressLint("NewApi")
    protected View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A new item is created on every click, even when validation then fails.
            appointmentDetails = new AppointmentItem();
            // Perform validation
            if (validateInputs()) {
                Intent intentResponse = getIntent();
                StoreLocation.StoreList.StoreInfo storeInfo = intentResponse.getExtras().getParcelable("storeinfo");
                AppointmentReason.DayOption reason = intentResponse.getExtras().getParcelable("reason");
                // The store's time zone string is resolved with the android.icu TimeZone, which
                // the NewApi suppression above covers, and only its ID is stored.
                TimeZone tz = TimeZone.getTimeZone(storeInfo.getTimezone());
                appointmentDetails.setStoreId(storeInfo.getStoreId());
                appointmentDetails.setTimeZone(tz.getID());
                appointmentDetails.setFirstName(firstNameEdit.getText().toString());
                appointmentDetails.setLastName(lastNameEdit.getText().toString());
                // formatPhone expects the formatted display form that phoneWatcher produces.
                appointmentDetails.setPhone(formatPhone(phoneEdit.getText().toString()));
                appointmentDetails.setEmail(emailEdit.getText().toString());
                appointmentDetails.setStoreInfo(storeInfo);


                // The slot is stored as epoch milliseconds from the parsed date.
                long time = selectedDate.getTime();
                appointmentDetails.setTime(time);

                // When calendar permission is missing, it is requested with code 666, setNotify is
                // not called, and the submission still goes ahead.
                if (notificationCheckBox.isChecked()) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(SubmitAppointmentActivity.this, "android.permission.WRITE_CALENDAR");

                    //check marshmallow permission
                    if ( permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions( SubmitAppointmentActivity.this, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}, 666);
                    } else {

                        appointmentDetails.setNotify(true);

                    }
                }

                // getCheckedRadioButtonId returns -1 when nothing is checked.
                int selectedId = contactRadioGroup.getCheckedRadioButtonId();

                // Only the "yes" button records "true"; no selection or any other button records
                // "false".
                if ( selectedId == R.id.rb_yesCanContact) {
                    appointmentDetails.setContactPhone("true");
                } else {
                    appointmentDetails.setContactPhone("false");
                }

                appointmentDetails.setAct(reason.getAct());
                appointmentDetails.setDuration(reason.getDuration());
                // The raw slot string is stored next to the epoch time set above.
                appointmentDetails.setDateAndTime(selectedTimeString);
                appointmentDetails.setReason(reason);
                presenter.submitAppointment(appointmentDetails);
            }
        }
    };


    /**
     * Assumes a 14-character form such as "(555) 123-4567": substring(1, 4) takes "555" and
     * substring(6, 14) takes "123-4567", giving "%28555%29+123-4567", where %28 and %29 are the
     * URL encodings of the parentheses.
     */
    public String formatPhone(String phone) {

        // Input of one character or less returns null; input longer than one but shorter than 14
        // characters throws StringIndexOutOfBoundsException.
        if (phone.length() > 1) {
            phone = '%' + "28" + phone.substring(1, 4) + '%' + "29+" + phone.substring(6, 14);
            return phone;
        }
        return null;
    }


    protected void addWatcher(EditText editView, TextWatcher watcher) {
        editView.addTextChangedListener(watcher);
    }

    /**
     * The submit button requires first name, last name, phone and email to be non-empty. The
     * re-entered email is not required here; validateInputs compares it.
     */
    protected void updateSubmitButton() {
        boolean shouldEnable = presenter.isNotEmpty(firstNameEdit.getText().toString()) &&
                presenter.isNotEmpty(lastNameEdit.getText().toString())
                && presenter.isNotEmpty(phoneEdit.getText().toString()) && presenter.isNotEmpty(emailEdit.getText().toString());

        if (shouldEnable) {
            presenter.setButtonEnabled(submitButton, true);
            submitButton.setTextColor(getResources().getColor(R.color.black));
        }
        else {
            presenter.setButtonEnabled(submitButton, false);
            submitButton.setTextColor(getResources().getColor(R.color.gray_shade3));
        }
    }

    protected void setupButtons() {
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(v -> onCancel(v));

        submitButton = (Button) findViewById(R.id.makeappt);
        submitButton.setOnClickListener(submitClickListener);

        // The button starts disabled, and only a watcher callback can enable it.
        presenter.setButtonEnabled(submitButton, false);
    }

    private void onCancel(View view) {
        finish();
    }

    protected void setupViews() {

        scheduledDateLayout = (LinearLayout) findViewById(R.id.scheduledDate);
        notificationCheckBox = (CheckBox) findViewById(R.id.cb_notification);
        notificationCheckBox.setOnClickListener(v -> onNotificationToggled(v));

        communicationLayout = (LinearLayout) findViewById(R.id.chooseCommunication);
        calendarLayout = (LinearLayout) findViewById(R.id.ll_select_calendar);

        contactRadioGroup = (RadioGroup) findViewById(R.id.rg_canContact);
        firstNameEdit = (EditText) findViewById(R.id.et_firstName);
        lastNameEdit = (EditText) findViewById(R.id.et_lastName);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        emailEdit = (EditText) findViewById(R.id.et_email);

        // Request code 555. If permission is already granted, the email loads now; otherwise
        // onRequestPermissionsResult fills the fields later.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.GET_ACCOUNTS"}, 555);
        } else {
            loadAccountEmail(getApplicationContext());
        }

        reenterEmailEdit = (EditText) findViewById(R.id.et_reenterEmail);

        // Because the request is asynchronous, accountEmail can be non-null here only when the
        // permission was already granted.
        if (accountEmail != null) {
            emailEdit.setText(accountEmail);
            reenterEmailEdit.setText(accountEmail);
            if(emailEdit.getText().toString().equalsIgnoreCase(accountEmail)) {
                reenterEmailEdit.setTextColor(getResources().getColor(R.color.gray_shade3));
            }
        }

        // The watchers are attached after the prefill, so the prefill does not run
        // updateSubmitButton, and the button stays disabled until the user edits a field.
        addWatcher(firstNameEdit, textWatcher);
        addWatcher(lastNameEdit, textWatcher);
        addWatcher(phoneEdit, phoneWatcher);
        addWatcher(emailEdit, textWatcher);
        addWatcher(reenterEmailEdit, textWatcher);

    }

    private void onNotificationToggled(View view) {
        if (notificationCheckBox.isChecked()){
            calendarLayout.setVisibility(View.VISIBLE);

        }
        else {
            calendarLayout.setVisibility(View.GONE);
        }
    }

    protected boolean validateInputs() {
        boolean isInputCorrect = true;
        if (!(emailEdit.getText().toString().equalsIgnoreCase(reenterEmailEdit.getText().toString()))) {
            reenterEmailEdit.setError(getString(R.string.book_appt_email_match_error) + " ");
            isInputCorrect = false;
        }

        // The format rules for phone and email belong to the presenter.
        if (!presenter.isValidPhoneNumber(phoneEdit.getText().toString())) {
            phoneEdit.setError(getString(R.string.book_appt_invalid_phone) + " ");
            isInputCorrect = false;
        }

        if (!presenter.isValidEmail(emailEdit.getText().toString())){
            emailEdit.setError(getString(R.string.book_appt_invalid_email) + " ");
            isInputCorrect = false;
        }

        // All three checks run, so every failing field shows its own error at once.
        return isInputCorrect;
    }

    private void loadAccountEmail(Context context) {
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        AccountManager acctManager = AccountManager.get(this);
        Account[] accounts = acctManager.getAccounts();
        // The loop does not stop at the first match, so with two matching accounts the second one
        // wins.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                accountEmail = account.name;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The loop runs once per result, but each case checks only index 0. A code-666 result
        // covers two permissions, so its case runs twice.
        for(int i=0; i< permissions.length && i< grantResults.length; i++){
            switch (requestCode) {

                case 666:
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // After a denial, the activity closes only when the system will not show a
                        // rationale, for example after the user chose not to be asked again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_CALENDAR")) {
                            finish();
                        }
                    }
                    break;

                case 555:
                    // Unlike the onCreate prefill, these setText calls run with the watchers
                    // attached, so the submit button state is refreshed.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadAccountEmail(getApplicationContext());

                        if (accountEmail != null) {

                            emailEdit.setText(accountEmail);
                            reenterEmailEdit.setText(accountEmail);
                            reenterEmailEdit.setTextColor(getResources().getColor(R.color.gray_shade3));
                        }

                    }
                    break;

                default:

            }

        }


    }


}
