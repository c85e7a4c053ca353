/*
 * Hosts the home screen list inside the navigation drawer's content frame and hands all loading
 * and click handling to HomePagePresenter. onCreate inflates the layout, injects dependencies and
 * finds the recycler. onPostCreate then attaches the presenter, builds the adapter, checks the
 * launch intent and asks for the phone-state permission. Once that permission is settled, the
 * presenter fetches the phone number and the home items, and pushes them back through
 * showPhoneNumber and setItems. homePageAdapter exists only after setupRecycler has run, so
 * onNewIntent, onRestart and setItems depend on onPostCreate having run first.
 */
package com.jaldavik.care.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavik.care.App
import com.jaldavik.care.AppResources
import com.jaldavik.care.R
import com.jaldavik.care.ui.list.adapter.Action
import com.jaldavik.care.ui.list.adapter.ActionItem
import com.jaldavik.care.ui.list.adapter.OnItemClickListener
import com.jaldavik.care.ui.list.model.IconPairItem
import com.jaldavik.care.ui.dialog.MessageDialog
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.PrefsStore
import com.jaldavik.care.util.ResourceHelper
import io.reactivex.functions.Consumer
import java.util.Vector

class HomePageActivity : NavigationDrawerActivity() {

    /**
     * Filled by the component injection in onCreate; because it is lateinit, any use before that
     * throws.
     */
    lateinit var homePresenter: HomePagePresenter
    private lateinit var homePageAdapter: HomeAdapter
    private lateinit var resourceUtil: ResourceHelper

    /**
     * Passed with both permission requests; onRequestPermissionsResult does not read its own
     * requestCode, so any permission result starts loading.
     */
    private val requestCode = 1000
    private var extra = ""
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.home, contentFrame)

        (application as App).getComponent().inject(this)

        // Must come before the notice call below, because it assigns list.
        initViews()

        // Any exception from the notice is caught and ignored, so creation continues.
        try {
            CcpaNotice().showNotice(list)
        } catch (e: Exception){}
    }

    /**
     * The presenter is attached before anything can call back into the view. setupRecycler runs
     * before the permission request, because loadHomeItems may deliver items through setItems.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        homePresenter.attachView(this)
        homePresenter.checkPrivacyPolicy()

        setupRecycler()

        handleIntent(intent)

        homePresenter.loadFirebaseSettings()

        // fetch phone number
        requestPhonePermission()
    }

    override fun onStart() {
        super.onStart()
    }

    public override fun onResume() {
        super.onResume()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Empties the list; the permission request below then reloads the items through the
        // presenter.
        homePageAdapter.setItems(Vector())

        requestPhonePermission()

        log.debug("onNewIntent")
    }

    override fun onDestroy() {
        homePresenter.detachView()
        super.onDestroy()
        log.debug("onDestroy")
    }

    /**
     * Redraws each IconPairItem row in its normal, unpressed look. With items [ActionItem,
     * IconPairItem, IconPairItem], highlightItem runs for 1 and 2. The exact-class check skips
     * subclasses.
     */
    override fun onRestart() {
        log.debug("onRestart")

        super.onRestart()

        var index = 0
        homePageAdapter.items.forEach {
            if (it.javaClass == IconPairItem::class.java) {
                highlightItem(index)
            }
            index++
        }
    }

    private fun initViews() {
        list = findViewById(R.id.home_recycler_view)
        resourceUtil = ResourceHelper(this)
    }

    /**
     * The grant result is not checked, so the phone number and items are requested whether the
     * user allowed or denied.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        homePresenter.fetchPhoneNumber()
        homePresenter.loadHomeItems()
    }

    private fun requestPhonePermission() {
        // If already granted, loading starts at once; otherwise it waits for
        // onRequestPermissionsResult after one of two request paths.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // On the rationale path, the system request is made only from the dialog's consumer,
            // after the user responds there.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                showPermissionDialog(
                    "Read phone state permission required to login account",
                    Consumer { _ ->
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.READ_PHONE_STATE),
                            requestCode
                        )
                    })

            } else {
                // the permission request callback will be
                // onRequestPermissionsResult
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.READ_PHONE_STATE),
                    requestCode
                )
            }
        } else {
            // load phone number
            homePresenter.fetchPhoneNumber()
            homePresenter.loadHomeItems()
        }
    }

    private fun handleIntent(intent: Intent) {
        // The intercept dialog appears only when the intent carries this extra and the stored
        // call-intercept preference is on; its go button just dismisses it.
        if (intent.getStringExtra("com.sprint.zone.source") != null) {
            if (PrefsStore.isCallInterceptEnabled(this)) {
                AppCompatDialog(this).run {
                    val view = LayoutInflater.from(this@HomePageActivity).inflate(R.layout.dialog_care_intercept, null)

                    view.findViewById<TextView>(R.id.tvInterceptGo)
                        .setOnClickListener { dismiss() }
                    setContentView(view)

                    show()
                }
            }
        }
    }

    /**
     * Sets the normal border, shows nav_icon and hides nav_icon_pressed. findViewByPosition
     * returns null for rows not laid out, so those are skipped.
     */
    private fun highlightItem(index: Int) {
        val itemViewAt = list.layoutManager?.findViewByPosition(index)
        itemViewAt?.let {
            it.background = resourceUtil.getDrawable(R.drawable.nav_button_border)

            val iconView: View = it.findViewById(R.id.nav_icon)
            iconView.visibility = View.VISIBLE

            val iconPressedView: View = it.findViewById(R.id.nav_icon_pressed)
            iconPressedView.visibility = View.INVISIBLE
        }

    }

    private fun setupRecycler() {
        homePageAdapter = HomeAdapter()
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = homePageAdapter

        // Each row click is forwarded to the presenter with the row's action and adapter position.
        homePageAdapter.setClickListener(object : OnItemClickListener {

            override fun onItemClick(action: Action, position: Int) {
                homePresenter.runAction(action, position)
            }
        })
    }

    /**
     * Opposite of highlightItem: pressed border, with the pressed icon shown in place of the
     * normal one.
     */
    fun setItemPressed(position: Int) {
        val buttonView = list.layoutManager?.findViewByPosition(position) as RelativeLayout
        buttonView.background = resourceUtil.getDrawable(R.drawable.nav_button_border_pressed)

        buttonView.findViewById<View>(R.id.nav_icon).visibility = View.INVISIBLE
        buttonView.findViewById<View>(R.id.nav_icon_pressed).visibility = View.VISIBLE
    }

    fun showPhoneNumber(value: String) {
        // The number view stays hidden until a value arrives here.
        findViewById<TextView>(AppResources.ViewIds.tvPhoneNumber).run {
            visibility = View.VISIBLE
            text = value
        }
    }

    fun setItems(items: List<ActionItem>) {
        // Replaces the whole adapter list.
        homePageAdapter.items = items
    }

    fun showErrorDialog() {
        // Offers only a cancel button, whose listener logs.
        MessageDialog(this)
            .run {
            setType(MessageDialog.MessageType.NORMAL)
            setTitle(R.string.google_play_services_error)
            setMessage(R.string.webview_no_content)
            setNegativeText(android.R.string.cancel)
            setNegativeListener(CancelClickListener)
            show()
        }
    }

    private object CancelClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            log.debug("cancel")
        }
    }

    companion object {
        private val log = Logger.forClass(HomePageActivity::class.java)
    }
}
