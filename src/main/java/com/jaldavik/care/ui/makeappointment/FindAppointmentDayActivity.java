/*
 * Guides appointment booking for one store in two stages. First FindAppointmentDayPresenter is
 * given the store from the "store_info" extra and asked for reasons, which appear in a
 * left-anchored dialog list through showDialog. Dismissing the dialog builds the day list and asks
 * the presenter for time slots, which come back through showDays. The presenter can also disable
 * or re-enable the dialog's continue button, and cancelling the dialog closes the whole activity.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.ui.MainMenuAdapter;
import com.jaldavik.care.ui.NavigationDrawerActivity;
import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;

import java.util.List;

import javax.inject.Inject;

public class FindAppointmentDayActivity extends NavigationDrawerActivity {

    @Inject FindAppointmentDayPresenter presenter;
    RecyclerView dayList;
    MainMenuAdapter timesAdapter;

    /**
     * The dialog, its view, list and adapter are created once in onPostCreate and reused for every
     * showDialog call.
     */
    AppCompatDialog dialog;
    RecyclerView dialogList;
    MainMenuAdapter dialogAdapter;
    StoreLocation.StoreList.StoreInfo storeInfo;

    View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());
        ((App) getApplication()).getComponent().inject(this);
        // Read in onCreate so that storeSelected and loadTimeSlots both get the same store.
        storeInfo = getIntent().getExtras().getParcelable("store_info");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.makeappointment_title));
        dayList = (RecyclerView) findViewById(R.id.recyclerView);

        presenter.attachView(this);
        // Must come after attachView so the presenter has a view to answer.
        presenter.storeSelected(storeInfo);

        // The dialog and its adapter must exist before loadReasons, since the presenter may respond
        // through showDialog.
        dialog = new AppCompatDialog(this);
        setupDialogWindow(); //Sets the look of popup dialog.
        // Inflated without a parent; showDialog later installs it as the dialog's content.
        dialogView = getLayoutInflater().inflate(R.layout.make_appointment_dialog, null);
        dialogList = (RecyclerView) dialogView.findViewById(R.id.makeAppointment);
        dialogList.setLayoutManager(new LinearLayoutManager(this));
        dialogAdapter = new MainMenuAdapter();
        // The static handler ignores position and runs the row's Action when one is attached.
        dialogAdapter.setClickListener(FindAppointmentDayActivity::onDialogItemClicked);
        dialogList.setAdapter(dialogAdapter);

        presenter.loadReasons();

    }

    private static void onDialogItemClicked(Action action, int position) {
        if (action != null) {
            action.execute();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Public, taking a View. Order matters: setupDayList creates timesAdapter before
     * loadTimeSlots, because showDays writes into that adapter.
     */
    public void dismissDialog(View view) {
        dialog.dismiss();
        setupDayList();
        presenter.loadTimeSlots(storeInfo);
    }
    /**
     * Leaves the booking flow by closing this activity.
     */
    public void cancelAction(View view) {
        finish();
    }

    private void setupDayList() {
        timesAdapter = new MainMenuAdapter();
        timesAdapter.setClickListener(FindAppointmentDayActivity::onDayClicked);

        dayList.setLayoutManager(new LinearLayoutManager(this));
        dayList.setAdapter(timesAdapter);
    }

    private static void onDayClicked(Action day, int position) {
        if (day != null) {
            day.execute();
        }
    }

    /**
     * Only works after dismissDialog has built timesAdapter.
     */
    public void showDays(List<ActionItem> items) {
        timesAdapter.setItems(items);

    }

    /**
     * Items are set before the view is attached and shown, so the dialog opens with its list
     * filled.
     */
    public void showDialog(List<ActionItem> items) {
        dialogAdapter.setItems(items);
        dialog.setContentView(dialogView);
        dialog.show();
    }
    /**
     * Besides the toast, this turns off the dialog's continue button, which needs showDialog's
     * view to have been inflated already.
     */
    public void showRepairUnavailable() {
        Toast.makeText(this, "Sorry, this store does not provide repair services", Toast.LENGTH_LONG).show();
        Button continueButton = dialogView.findViewById(R.id.continueButton);
        continueButton.setEnabled(false);
    }
    /**
     * Re-enables the continue button only when it is off, undoing showRepairUnavailable.
     */
    public void enableContinueButton() {
        Button continueButton = (Button) dialogView.findViewById(R.id.continueButton);
        if(!continueButton.isEnabled()) {
            continueButton.setEnabled(true);
        }
    }

    private float getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Pixels divided by density give dp; for example 1080 px at density 3.0 is 360 dp.
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    /**
     * Anchors the dialog at the left edge, vertically centred, with a slide animation and a frame
     * background.
     */
    private void setupDialogWindow() {
        dialog.getWindow().getAttributes().windowAnimations = R.style.slide_dialog_anim;
        dialog.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.and_pop_out_dialog_frame);

        float leftRightMarginDp = 12.0f;
        float screenWidthDp = getScreenWidthDp();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        float dpWidth = screenWidthDp - leftRightMarginDp;
        // Width in dp minus the 12 dp margin, converted to pixels and rounded by adding 0.5 before
        // truncation: on a 360 dp screen at density 2.0 that is (360 − 12) × 2 + 0.5 = 696.5,
        // stored as 696.
        float pxWidth = dpWidth * getResources().getDisplayMetrics().density + 0.5f;
        layoutParams.width = (int) pxWidth;
        dialog.getWindow().setAttributes(layoutParams);
        setupCancelListener();
    }
    /**
     * Back press or an outside tap cancels the dialog, which dismisses it and finishes the
     * activity, so the day list is never reached.
     */
    private void setupCancelListener() {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FindAppointmentDayActivity.this.dialog.dismiss();
                FindAppointmentDayActivity.this.finish();
            }
        });
    }
}
