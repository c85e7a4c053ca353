/*
 * Shows the account screen as a list inside the navigation drawer. onCreate inflates the recycler
 * layout, injects myAccountPresenter and finds the RecyclerView; onPostCreate then builds a
 * FeatureAdapter and asks the presenter to load. Rows come back through showAccountItems, and
 * tapping a row runs its Action.
 */
package com.jaldavik.care.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;

import java.util.List;

/**
 * Same list screen as the other drawer pages. It implements MyAccountView so the presenter can
 * call showAccountItems and getContext.
 */
public class MyAccountActivity extends NavigationDrawerActivity implements
        MyAccountPresenter.MyAccountView
{
    RecyclerView            recyclerView;

    MyAccountPresenter      myAccountPresenter;

    FeatureAdapter          listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());

        ((App) getApplication()).getComponent().inject(this);
        // Looked up here, right after the inflate, so that setUpList in onPostCreate already has
        // the view.
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("MyAccount");
        // Attach before setUpList and loading, so showAccountItems has a view and listAdapter to work
        // with.
        myAccountPresenter.attachView(this);
        setUpList();
        myAccountPresenter.loadMyAccount();
    }

    @Override
    protected void onDestroy()
    {
        // Detaches before super.onDestroy, ending the presenter's link to this activity.
        myAccountPresenter.detachView();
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
     * A row with no Action does nothing when tapped.
     */
    private static void performAction(Action action, int position)
    {
        if (action != null)
        {
            action.execute();
        }
    }

    @Override
    public void showAccountItems(List<ActionItem> list)
    {
        listAdapter.setItems(list);
    }


    /**
     * The activity itself serves as the Context that the presenter asks for.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
