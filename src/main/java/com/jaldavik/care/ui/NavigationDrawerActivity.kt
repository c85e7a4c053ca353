/*
 * Hosts a navigation drawer beside the screen content, so subclasses can place their own views in
 * the content frame and set the toolbar title. onCreate wires the drawer toggle and the menu list.
 * onPostCreate attaches the injected presenter, and the presenter then loads the menu. The
 * presenter calls back into showItems to fill the adapter and into openItem when an entry is
 * tapped. The presenter is detached in onDestroy, so its callbacks are only valid between
 * onPostCreate and onDestroy.
 */
package com.jaldavik.care.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavik.care.AppResources
import com.jaldavik.care.R
import com.jaldavik.care.core.ZoneFeed
import com.jaldavik.care.ui.list.adapter.Action
import com.jaldavik.care.ui.list.adapter.ActionItem
import com.jaldavik.care.ui.list.adapter.OnItemClickListener
import com.jaldavik.care.ui.details.DetailsDecorationBinder
import com.jaldavik.care.util.Logger
import io.reactivex.functions.Consumer
import javax.inject.Inject

open class NavigationDrawerActivity : AppCompatActivity(), NavigationPresenter.NavigationView {
    /**
     * Created in onCreate and synced again in onPostCreate; null before onCreate runs.
     */
    private var actionBarDrawerToggle : ActionBarDrawerToggle? = null
    /**
     * Holds the drawer menu entries; showItems replaces its contents each time the presenter
     * delivers a list.
     */
    private var adapter : DetailsDecorationBinder? = null
    /**
     * Container for subclass content; it is set in onCreate, and only this class can assign it.
     */
    protected var contentFrame: FrameLayout? = null
        private set

    /**
     * Must be set before onPostCreate, because reading an unset lateinit property throws.
     */
    @Inject
    lateinit var presenter: NavigationPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navigation_drawer)
        // Binds the drawer to the toolbar; the two strings are the accessibility descriptions for
        // opening and closing it.
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(AppResources.ViewIds.drawerLayout),
            findViewById<Toolbar>(AppResources.ViewIds.toolbar),
            R.string.open,
            R.string.close
        )
        actionBarDrawerToggle?.apply {
            // With the indicator disabled, the toggle shows the custom icon below and sends
            // toolbar navigation taps to the listener set here, not to its own handler.
            setDrawerIndicatorEnabled(false)
            setHomeAsUpIndicator(R.drawable.and_ic_menu_home_enabled)
            // The toolbar navigation button toggles the start drawer
            setToolbarNavigationClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // isDrawerVisible is also true while the drawer is partly slid out, so a tap
                    // during a slide closes it.
                    if(findViewById<DrawerLayout>(AppResources.ViewIds.drawerLayout).isDrawerVisible(Gravity.START)){
                        findViewById<DrawerLayout>(AppResources.ViewIds.drawerLayout).closeDrawer(Gravity.START)
                    }else{
                        findViewById<DrawerLayout>(AppResources.ViewIds.drawerLayout).openDrawer(Gravity.START)
                    }
                }
            })
            syncState()
        }

        adapter = DetailsDecorationBinder()
        // Row taps go to a shared stateless handler that runs the tapped row's action.
        adapter?.apply { setClickListener(ItemClickHandler) }
        findViewById<RecyclerView>(AppResources.ViewIds.recycler).apply {
            setLayoutManager(LinearLayoutManager(this@NavigationDrawerActivity))
            setAdapter(this@NavigationDrawerActivity.adapter)
        }
        contentFrame = this.findViewById(R.id.frame_content)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Must come before loadMenu, since loadMenu reads the view for its Context.
        presenter.attachView(this)
        actionBarDrawerToggle?.syncState()
        presenter.loadMenu()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the sign-in-dependent icon is refreshed; on a fresh start
        // loadMenu runs from both onPostCreate and here.
        presenter.loadMenu()
    }

    override fun onDestroy() {
        // Detaches before teardown so later presenter callbacks do not reach a destroyed activity.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back closes an open drawer first; it only leaves the screen when the drawer is already
        // closed.
        if(findViewById<DrawerLayout>(AppResources.ViewIds.drawerLayout).isDrawerOpen(Gravity.START)){
            findViewById<DrawerLayout>(AppResources.ViewIds.drawerLayout).closeDrawer(Gravity.START)
        }else{
            super.onBackPressed()
        }
    }

    override fun getContext(): Context {
        return this
    }

    override fun showItems(items: List<ActionItem>) {
        adapter?.setItems(items)
    }

    override fun openItem(item: ZoneFeed.Item) {
        // Only the "activity" action is handled; items with any other action do nothing.
        when(item.action){
            "activity" ->{
                var intent = Intent()
                // item.uri is used as the class name of an activity in this app's package.
                intent.setClassName(this, item.uri)
                // If the target already exists in the task, the activities above it are cleared
                // and it receives the intent in onNewIntent rather than being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (findViewById<DrawerLayout>(AppResources.ViewIds.drawerLayout).isDrawerOpen(Gravity.START)){
                    findViewById<DrawerLayout>(AppResources.ViewIds.drawerLayout).closeDrawer(Gravity.START)
                }
                startActivity(intent)
            }
        }
    }

    private object ItemClickHandler : OnItemClickListener{
        /**
         * A null action is ignored; the position is unused.
         */
        override fun onItemClick(action: Action?, position: Int) {
            action?.execute();
        }
    }

    /**
     * Ignores which button was pressed and passes an empty string to the consumer.
     */
    private class PermissionDialogListener internal constructor(private val action: Consumer<String>) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            action.accept("")
        }
    }

    fun showPermissionDialog(message: String, action: Consumer<String>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Requires permission")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok_button), PermissionDialogListener(action))
        builder.show()
    }

    companion object{
        private val log = Logger.forClass(NavigationDrawerActivity::class.java)
    }

    protected fun setToolbarTitle(title: String) {
        findViewById<TextView>(AppResources.ViewIds.tv_toolbarTitle).setText(title)
    }

    protected fun setToolbarTitleVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(AppResources.ViewIds.tv_toolbarTitle).setVisibility(View.VISIBLE)
        } else {
            // GONE also frees the title's layout space, unlike INVISIBLE.
            findViewById<TextView>(AppResources.ViewIds.tv_toolbarTitle).setVisibility(View.GONE)
        }
    }
}
