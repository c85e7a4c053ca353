/*
 * Lists the available appointment times. The time strings from the "appointmentTimes" extra, plus
 * the store and reason parcelables, go to FindAppointmentTimesPresenter.loadSlots, which sends
 * rows back through showTimes into a FeatureAdapter; a tap runs the row's Action. The presenter is
 * detached in onDestroy.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.ui.FeatureAdapter;
import com.jaldavik.care.ui.NavigationDrawerActivity;
import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;

import java.util.List;

import javax.inject.Inject;

public class FindAppointmentTimesActivity extends NavigationDrawerActivity {

    @Inject FindAppointmentTimesPresenter presenter;
    RecyclerView timesList;
    FeatureAdapter timesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());

        ((App) getApplication()).getComponent().inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.makeappointment_title));
        timesList = (RecyclerView) findViewById(R.id.recyclerView);

        presenter.attachView(this);
        // setupList has to run before loadSlots, because showTimes writes into timesAdapter.
        setupList();

        Intent intent = getIntent();
        // The store comes from the "storeInfo" key, a different key from the "store_info" used by
        // the other screens.
        presenter.loadSlots(getIntent().getStringArrayListExtra("appointmentTimes"),
                intent.getExtras().getParcelable("storeInfo"),
                intent.getExtras().getParcelable("reason"));

    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the presenter stops referring to this activity.
        presenter.detachView();
        super.onDestroy();
    }

    private void setupList() {
        timesAdapter = new FeatureAdapter();
        timesAdapter.setClickListener(FindAppointmentTimesActivity::onTimeClicked);

        timesList.setLayoutManager(new LinearLayoutManager(this));
        timesList.setAdapter(timesAdapter);
    }

    /**
     * Position is ignored; only a non-null Action runs.
     */
    private static void onTimeClicked(Action time, int position) {
        if (time != null) {
            time.execute();
        }
    }

    public void showTimes(List<ActionItem> items) {
        timesAdapter.setItems(items);

    }
}
