/*
 * Collects first name, last name and phone for checking in at a store. Text watchers on all three
 * fields re-run updateButtonState, which enables the make-appointment button only when every field
 * is non-empty. The phone watcher also strips separators and, at ten digits, replaces the text
 * with the presenter's formatted form. On click the phone is validated, then an AppointmentItem is
 * built from the "store_info" extra and the fields and passed to
 * CheckInPresenter.checkInAppointment.
 */
package com.jaldavik.care.ui.makeappointment;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.ui.BasePresenter;
import com.jaldavik.care.ui.NavigationDrawerActivity;

import javax.inject.Inject;

public class CheckInActivity extends NavigationDrawerActivity implements BasePresenter.BaseView {

    @Inject CheckInPresenter presenter;

    Button cancelButton;
    Button makeAppointmentButton;
    EditText phoneField;
    EditText firstNameField;
    EditText lastNameField;

    /**
     * Nothing happens beyond the field error when validation fails; the phone is saved with
     * separators stripped, whatever formatting the field shows.
     */
    protected View.OnClickListener makeAppointmentClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (validatePhone()) {
                // Read at click time from the starting intent; the store object is attached to the
                // appointment as is.
                StoreLocation.StoreList.StoreInfo storeInfo = getIntent().getExtras().getParcelable("store_info");
                AppointmentItem appt = new AppointmentItem();
                appt.setStoreInfo(storeInfo);
                appt.setFirstName(firstNameField.getText().toString());
                appt.setLastName(lastNameField.getText().toString());
                appt.setPhone(PhoneNumberUtils.stripSeparators(phoneField.getText().toString()));
                presenter.checkInAppointment(appt);
            }
        }
    };

    /**
     * Runs after every edit. For example, "555-12" becomes the digits "55512" and is written back
     * without separators; once ten digits are present the presenter's formatted string is written
     * instead.
     */
    protected final PhoneNumberFormattingTextWatcher phoneTextWatcher = new PhoneNumberFormattingTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
            if (s != null) {
                String number = PhoneNumberUtils.stripSeparators(s.toString());
                String formatted = number;
                if (number.length() == 10) {
                    formatted = presenter.formatPhoneNumber(number);
                }
                // An empty field is left alone, so clearing the text does not trigger a rewrite.
                if (formatted.length() > 0) {
                    // The watcher is removed while setText runs, otherwise writing the text would
                    // call afterTextChanged again and loop; it is re-added afterwards and the
                    // caret is moved to the end.
                    phoneField.removeTextChangedListener(this);
                    phoneField.setText(formatted);
                    phoneField.setSelection(formatted.length());
                    addTextWatcher(phoneField, phoneTextWatcher);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Name fields need no reformatting, only a button-state refresh.
     */
    protected final TextWatcher nameTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {

            updateButtonState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.check_in_item, getContentFrame());

        ((App) getApplication()).getComponent().inject(this);

        setToolbarTitle(getString(R.string.check_in_title));
        // findViews registers the watchers and setupButtons disables the button; both rely on
        // presenter already being injected above.
        findViews();
        setupButtons();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        presenter.attachView(this);

        // Hands the phone field to the presenter once the view is attached.
        presenter.setPhoneNumber(phoneField);
    }

    protected void setupButtons() {
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);

        makeAppointmentButton = (Button) findViewById(R.id.makeappt);
        makeAppointmentButton.setOnClickListener(makeAppointmentClickListener);

        // The button starts disabled until updateButtonState sees all three fields filled.
        presenter.setButtonEnabled(makeAppointmentButton, false);
    }

    private void onCancelClicked(View v) {
        // Closes this screen without checking in.
        finish(); // close this activity
    }

    protected void findViews() {
        phoneField = (EditText) findViewById(R.id.et_phone);
        firstNameField = (EditText) findViewById(R.id.et_firstName);
        lastNameField = (EditText) findViewById(R.id.et_lastName);
        addTextWatcher(firstNameField, nameTextWatcher);
        addTextWatcher(lastNameField, nameTextWatcher);

        addTextWatcher(phoneField, phoneTextWatcher);
    }

    protected void addTextWatcher(EditText editText, TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * On failure the field shows an inline error and false is returned, which stops the check-in.
     */
    protected boolean validatePhone() {
        boolean isPhoneValid = true;
        if (!presenter.isValidPhoneNumber(phoneField.getText().toString())) {
            isPhoneValid = false;
            phoneField.setError
                    (getString(R.string.book_appt_invalid_phone) + " ");
        }
        return isPhoneValid;
    }

    /**
     * Emptiness is judged by the presenter; besides the enabled state, the text colour switches
     * between black and a gray shade.
     */
    protected void updateButtonState() {
        if (presenter.isNotEmpty(firstNameField.getText().toString())
                && presenter.isNotEmpty(lastNameField.getText().toString())
                && presenter.isNotEmpty(phoneField.getText().toString())) {
            presenter.setButtonEnabled(makeAppointmentButton, true);
            makeAppointmentButton.setTextColor(getResources().getColor(R.color.black));
        } else {
            presenter.setButtonEnabled(makeAppointmentButton, false);
            makeAppointmentButton.setTextColor(getResources().getColor(R.color.gray_shade3));
        }
    }

}
