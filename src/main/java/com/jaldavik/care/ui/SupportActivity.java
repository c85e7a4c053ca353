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
    SupportPresenter        presenter4;

    FeatureAdapter          adapter4;

    RecyclerView            recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflated into the drawer frame. The injection below must finish before onPostCreate uses
        // presenter4.
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());

        ((App) getApplication()).getComponent().inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("Support");
        // Looked up after onCreate's inflate has run.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Order matters: the view is attached and adapter4 built before loadSupportItems can
        // deliver items to showItems4.
        presenter4.attachView(this);
        setUpList();
        presenter4.loadSupportItems();
    }

    @Override
    protected void onDestroy()
    {
        // Drops the presenter's view reference before the activity is destroyed.
        presenter4.detachView();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1004 is SupportPresenter's CALL_PHONE request; the call goes out once it is granted.
        if (requestCode == 1004 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            presenter4.dialNumber();
        }
    }

    private void setUpList()
    {
        adapter4 = new FeatureAdapter();
        adapter4.setClickListener((action, position) -> performAction(action, position));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter4);
    }

    /**
     * position is ignored, and null actions do nothing.
     */
    private static void performAction(Action action, int position)
    {
        if (action != null)
        {
            action.execute();
        }
    }

    public void showItems4(List<ActionItem> list)
    {
        adapter4.setItems(list);
    }
}
