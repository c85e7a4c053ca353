/*
 * Shows a store filter dialog with three check boxes (repair, Spanish, payments), docked to the
 * left edge and almost as wide as the screen. It starts with an AppointmentOptions in its
 * arguments under filterArgKey, which presets the boxes. Apply builds a new AppointmentOptions
 * from the boxes, passes it to the hosting MakeAppointmentActivity and closes the dialog, while
 * Cancel only closes it. onCreateView runs before onActivityCreated, so the window background set
 * in onActivityCreated replaces the transparent one set in onCreateView.
 */
package com.jaldavik.care.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.makeappointment.AppointmentOptions;
import com.jaldavik.care.ui.makeappointment.MakeAppointmentActivity;

public class FilterDialogFragment extends DialogFragment {
  public static String filterArgKey = "Slide_filter";
  private TextView titleView;
  private CheckBox repairCheckBox;
  private CheckBox spanishCheckBox;
  private CheckBox paymentCheckBox;

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getDialog().getWindow().getAttributes().windowAnimations = R.style.slide_dialog_anim;
    getDialog().getWindow().getAttributes().gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
    getDialog().getWindow().setBackgroundDrawableResource(R.drawable.and_pop_out_dialog_frame);
    // Width is the screen width in dp minus 12, converted back to pixels and rounded. A 1080 px
    // screen at density 3 is 360 dp, so (360 - 12) * 3 + 0.5 = 1044.5, which the cast turns into
    // 1044 px.
    float width = getScreenWidthDp();
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    params.width = (int)((width - 12)*(getActivity().getResources().getDisplayMetrics().density)+0.5f);
    getDialog().getWindow().setAttributes(params);
  }

  private float getScreenWidthDp() {
    DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
    return metrics.widthPixels / metrics.density;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), null);
    bindButtons(view);
    // The arguments must hold an AppointmentOptions under filterArgKey. If the bundle or the value
    // is missing, restoreFilter fails.
    AppointmentOptions option = (AppointmentOptions) getArguments().getSerializable(filterArgKey);
    // requestFeature is only accepted before the dialog's content is set, which happens later in
    // the lifecycle, so this call has to stay here.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
        Color.TRANSPARENT));
    titleView = (TextView) view.findViewById(R.id.titleField);
    titleView.setText("Filter Stores");
    repairCheckBox = (CheckBox) view.findViewById(R.id.cbRepair);
    spanishCheckBox = (CheckBox) view.findViewById(R.id.cbSpanish);
    paymentCheckBox = (CheckBox) view.findViewById(R.id.cbPayment);
    restoreFilter(option);
    return view;
  }

  private void bindButtons(View view) {
    Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
    Button applyButton = (Button) view.findViewById(R.id.btn_apply);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    applyButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppointmentOptions filterOptions = collectFilter();
        // The dialog must be hosted by MakeAppointmentActivity, because this cast throws for any
        // other activity.
        MakeAppointmentActivity activity = (MakeAppointmentActivity) getActivity();
        activity.setFilter(filterOptions);
        dismiss();
      }
    });
  }

  /**
   * Only turns boxes on, so any box whose option is false keeps its state from the layout.
   */
  private void restoreFilter(AppointmentOptions option) {
    if (option.repair) {
      repairCheckBox.setChecked(true);
    }
    if(option.spanish){
      spanishCheckBox.setChecked(true);
    }
    if(option.payments){
      paymentCheckBox.setChecked(true);
    }
  }

  /**
   * A new object is built on every call, so a field is true only when its box is checked.
   */
  private AppointmentOptions collectFilter() {
    AppointmentOptions option = new AppointmentOptions();
    if (repairCheckBox.isChecked()) {
      option.repair = true;
    }
    if(spanishCheckBox.isChecked()){
      option.spanish = true;
    }
    if(paymentCheckBox.isChecked()){
      option.payments = true;
    }
    return option;
  }

  private int getLayoutId() {
    return R.layout.filter_list_dialog_fragment;
  }
}
