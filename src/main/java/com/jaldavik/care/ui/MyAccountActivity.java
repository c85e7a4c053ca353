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
 * call showItems3 and getContext.
 */
public class MyAccountActivity extends NavigationDrawerActivity implements
        MyAccountPresenter.MyAccountView
{
    RecyclerView            recyclerView;

    MyAccountPresenter      presenter3;

    FeatureAdapter          adapter3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());

        ((App) getApplication()).getComponent().inject(this);
        // Found right after the inflate, so it is set before onPostCreate.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("MyAccount");
        // Attach before setUpList and loading, so showItems3 has a view and adapter3 to work with.
        presenter3.attachView(this);
        setUpList();
        presenter3.loadMyAccount();
    }

    @Override
    protected void onDestroy()
    {
        presenter3.detachView();
        super.onDestroy();
    }

    private void setUpList()
    {
        adapter3 = new FeatureAdapter();
        adapter3.setClickListener((action, position) -> performAction(action, position));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter3);
    }

    /**
     * position is unused. A null action makes the click a no-op.
     */
    private static void performAction(Action action, int position)
    {
        if (action != null)
        {
            action.execute();
        }
    }

    @Override
    public void showItems3(List<ActionItem> list)
    {
        adapter3.setItems(list);
    }


    /**
     * The activity itself serves as the presenter's Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
