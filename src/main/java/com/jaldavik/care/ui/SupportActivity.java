/*
 * Shows the support list inside the navigation drawer. SupportPresenter is injected in onCreate,
 * attached in onPostCreate, loads the rows and delivers them to showSupportItems, where a
 * FeatureAdapter displays them. Tapping a row runs its Action, and a granted permission result is
 * routed back to the presenter.
 */
package com.jaldavik.care.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;

import java.util.List;

public class SupportActivity extends NavigationDrawerActivity
{
    SupportPresenter        supportPresenter;

    FeatureAdapter          listAdapter;

    RecyclerView            recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflated into the drawer frame. The injection below must finish before onPostCreate uses
        // supportPresenter.
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());

        ((App) getApplication()).getComponent().inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("Support");
        recyclerView = findViewById(R.id.recyclerView);
        // Order matters: the view is attached and listAdapter built before loadSupportItems can
        // deliver items to showSupportItems.
        supportPresenter.attachView(this);
        setUpList();
        supportPresenter.loadSupportItems();
    }

    @Override
    protected void onDestroy()
    {
        supportPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The length check in the next condition matters: an interrupted request returns an empty
        // grantResults array, and reading index 0 would then throw.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1004 is SupportPresenter's CALL_PHONE request; the call goes out once it is granted.
        if (requestCode == 1004 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            supportPresenter.dialNumber();
        }
    }

    /**
     * Each call creates a new adapter, so any rows set before it would be lost; it runs only once,
     * from onPostCreate.
     */
    private void setUpList()
    {
        listAdapter = new FeatureAdapter();
        listAdapter.setClickListener((action, position) -> performAction(action, position));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Tapping a row that has no Action does nothing.
     */
    private static void performAction(Action action, int position)
    {
        if (action != null)
        {
            action.execute();
        }
    }

    /**
     * Replaces the adapter's rows. listAdapter already exists by then, because setUpList runs
     * before loadSupportItems.
     */
    public void showSupportItems(List<ActionItem> list)
    {
        listAdapter.setItems(list);
    }
}
