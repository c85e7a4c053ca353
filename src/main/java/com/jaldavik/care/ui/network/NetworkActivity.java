/*
 * Screen that lists the network page of the zone feed. onCreate inflates the shared recycler
 * layout and injects the presenter; onPostCreate attaches the view, builds the adapter and only
 * then starts loading, and the presenter later hands the built items back through
 * showNetworkItems. Taps run the tapped item's own action, and onDestroy detaches the presenter.
 */
package com.jaldavik.care.ui.network;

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

public class NetworkActivity extends NavigationDrawerActivity {
    NetworkPresenter presenter;

    RecyclerView recyclerView;

    FeatureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -- Select the layout
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());

        // -- Inject dependencies
        App application = (App) getApplication();
        // Fills the presenter field here, before onPostCreate uses it.
        application.getComponent().inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("Network");

        recyclerView = findViewById(R.id.recyclerView);

        // The view is attached and the adapter created before loading starts, so showNetworkItems
        // finds both in place.
        presenter.attachView(this);

        // -- Setup adapter and recycler UI
        setupList();

        // -- Load content using Presenter
        presenter.loadZoneFeed();
    }

    @Override
    protected  void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    // Supporting methods

    private void setupList() {
        adapter = new FeatureAdapter();
        adapter.setClickListener((item, position) -> {
            NetworkActivity.onItemClick(item, position);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null item is ignored; otherwise its action runs, and the position is not used.
     */
    private static void onItemClick(Action item, int position) {
        if (item != null) {
            item.execute();
        }
    }

    /**
     * Hands the list to the adapter built in setupList, so it can only be called after
     * onPostCreate has run.
     */
    public void showNetworkItems(List<ActionItem> items) {
        adapter.setItems(items);
    }
}
