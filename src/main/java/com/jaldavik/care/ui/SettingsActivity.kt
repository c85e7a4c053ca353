/*
 * Lists settings actions in a RecyclerView inside the navigation drawer layout, with
 * SettingsPresenter supplying the rows. onCreate inflates the list into contentFrame and injects
 * the presenter; onPostCreate attaches this view, builds the adapter and only then asks the
 * presenter to load, and onDestroy detaches it. Tapping a row runs that row's Action.
 */
package com.jaldavik.care.ui

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavik.care.App
import com.jaldavik.care.R
import com.jaldavik.care.lorrara.LorraraUtility
import com.jaldavik.care.core.ZoneFeed
import com.jaldavik.care.ui.list.adapter.Action
import com.jaldavik.care.ui.list.adapter.ActionItem
import com.jaldavik.care.ui.list.adapter.OnItemClickListener
import com.jaldavik.care.util.Logger
import javax.inject.Inject

class SettingsActivity: NavigationDrawerActivity() {
    @Inject
    lateinit var settingsPresenter: SettingsPresenter
    private lateinit var settingsAdapter: MainMenuAdapter

    companion object {
        private val logger = Logger.forClass(SettingsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Add your content to the rootControl
        layoutInflater.inflate(R.layout.recycler, contentFrame)
        // Inject dependencies
        (application as App).getComponent().inject(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Set Action bar title
        setToolbarTitle("Settings")
        settingsPresenter.attachView(this)
        // The adapter is built before loadData so that any setItems call finds the lateinit
        // settingsAdapter already assigned.
        setUpRecyclerView()
        settingsPresenter.loadData()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        // Detach the view
        settingsPresenter.detachView()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        val permissionGranted =
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

        // Unlike the privacy screen, a result here never navigates; a denial does nothing beyond
        // passing the result to super.
        if (permissionGranted) {
            // Start logging data after permission is granted
            LorraraUtility(this).startForegroundLogging(this)
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    private fun setUpRecyclerView() {
        settingsAdapter = MainMenuAdapter()
        settingsAdapter.setClickListener(SettingsItemClickListener)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            adapter = settingsAdapter
        }
    }

    /**
     * Hands the rows to the adapter; valid only after setUpRecyclerView has assigned
     * settingsAdapter.
     */
    fun setItems(items: List<ActionItem>) {
        settingsAdapter.setItems(items)
    }

    fun onFeedItemClicked(item: ZoneFeed.Item) {
    }

    /**
     * A stateless singleton is enough because each row carries its own Action; a null action is
     * ignored.
     */
    private object SettingsItemClickListener: OnItemClickListener {
        override fun onItemClick(action: Action?, position: Int) {
            action?.execute()
        }
    }
}
