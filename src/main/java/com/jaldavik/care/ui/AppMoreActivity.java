/*
 * Shows the app list screen inside the navigation drawer. onCreate inflates the recycler layout
 * and injects appMorePresenter. onPostCreate attaches to the presenter, builds a FeatureAdapter
 * and starts loading, and the presenter then pushes finished rows back through showAppItems.
 * Tapping a row runs that row's Action.
 */
package com.jaldavik.care.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;

import java.util.List;

public class AppMoreActivity extends NavigationDrawerActivity
{
    AppMorePresenter        appMorePresenter;

    FeatureAdapter          listAdapter;

    RecyclerView            recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout goes into the drawer activity's content frame. The injection below must run
        // before onPostCreate, which uses appMorePresenter.
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());

        ((App) getApplication()).getComponent().inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.brand) + " Apps");
        recyclerView = findViewById(R.id.recyclerView);

        // Attach, then build the adapter, then load, so showAppItems finds both the view and
        // listAdapter ready.
        appMorePresenter.attachView(this);
        setUpList();
        appMorePresenter.loadItems();
    }

    @Override
    protected void onDestroy()
    {
        // Detaching before super lets the presenter drop this view and dispose of its pending
        // load, so rows are not delivered to a destroyed activity.
        appMorePresenter.detachView();
        super.onDestroy();
    }

    private void setUpList()
    {
        listAdapter = new FeatureAdapter();
        listAdapter.setClickListener((action, position) -> performAction(action, position));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Runs the tapped row's Action; rows without one do nothing, and the position is not needed.
     */
    private static void performAction(Action action, int position)
    {
        if (action != null)
        {
            action.execute();
        }
    }

    /**
     * Called from AppMorePresenter.renderList. listAdapter must already exist, which onPostCreate
     * ensures by building it before calling loadItems.
     */
    public void showAppItems(List<ActionItem> list)
    {
        listAdapter.setItems(list);
    }
}
