/*
 * Runs the screen where a user reports an issue: they pick an issue from a spinner, type details,
 * optionally set a location by GPS or by a searched address, and submit. The activity is the view
 * half of ReportIssuePresenter. It attaches itself in onPostCreate, forwards button and radio
 * choices to the presenter, and exposes public methods such as bindZoneItem, openAddressSearch and
 * the dialog helpers that fill the form or react to results. Every action that needs a runtime
 * permission goes through requestPermission, and onRequestPermissionsResult replays that same
 * action once the grant arrives, so each request code must map to one action in both places.
 * Injection in onCreate and detachView in onDestroy bracket the presenter's use.
 */
package com.jaldavik.care.ui.support

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.google.android.material.textfield.TextInputLayout
import com.jaldavik.care.App
import com.jaldavik.care.AppResources.ViewIds
import com.jaldavik.care.R
import com.jaldavik.care.core.ZoneFeed
import com.jaldavik.care.ui.NavigationDrawerActivity
import com.jaldavik.care.util.AddressFormatter
import com.jaldavik.care.util.Logger
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * Implements OnRequestPermissionsResultCallback so results of ActivityCompat.requestPermissions
 * come back to onRequestPermissionsResult.
 */
class ReportIssueActivity : NavigationDrawerActivity(), ActivityCompat.OnRequestPermissionsResultCallback {
    companion object {
        private val log = Logger.forClass(ReportIssueActivity::class.java)

        /**
         * Request codes passed to ActivityCompat.requestPermissions; requestPermission and
         * onRequestPermissionsResult both switch on them to pick the action to run.
         */
        private val REQUEST_PHONE_STATE_PERMISSION = 666
        private val REQUEST_MANUALENTRY_LOCATION_PERMISSION = 777
        private val REQUEST_FINDME_LOCATION_PERMISSION = 888


        /**
         * Intent extra key under which the address search result carries the chosen Address.
         */
        val SEARCH_ADDRESS = "search_address"
        /**
         * Request code for the search started by openAddressSearch; onActivityResult matches on
         * it.
         */
        val REQUEST_ADDRESS = 888
    }

    /**
     * Set by the component in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var reportIssuePresenter: ReportIssuePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the form into contentFrame, so later findViewById calls find its views.
        // Injection follows, so reportIssuePresenter is set before onPostCreate uses it.
        layoutInflater.inflate(R.layout.activity_report_issue, contentFrame)
        (application as App).component.inject(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val appTitle = getString(R.string.report_issue_toolbar_title)
        setToolbarTitle(appTitle)
        // attachView runs before loadSupportItems, so the presenter already holds this view when
        // loading starts.
        reportIssuePresenter.attachView(view = this)
        reportIssuePresenter.loadSupportItems()

        findViewById<Button>(ViewIds.btCancel).setOnClickListener {
            finish()
        }

        // Submission always passes through trySubmit's permission check rather than calling the
        // presenter directly.
        findViewById<Button>(ViewIds.btSubmit).setOnClickListener {
            trySubmit()
        }

        setupLocationGroup()
    }

    override fun onDestroy() {
        // Paired with attachView in onPostCreate; it runs before super.onDestroy while the
        // activity is still intact.
        reportIssuePresenter.detachView()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_ADDRESS -> {
                // Only a successful result with data is used; a cancelled search leaves
                // selectedAddress and the radio text as they were. The extra itself may still be
                // null, and setManualLocationText then shows the no-location string.
                if (resultCode == RESULT_OK && data != null) {
                    val address = data.getParcelableExtra<Address>(SEARCH_ADDRESS)
                    log.debug("onActivityResult() address:" + address)
                    reportIssuePresenter.selectedAddress = address
                    setManualLocationText(address)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result is checked, since each request asks for a single permission. An
        // empty array (an interrupted request) or a denial matches no branch and does nothing, so
        // the chosen radio option stays checked but its action never runs.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                REQUEST_FINDME_LOCATION_PERMISSION -> {
                    setupTermsLink()
                    reportIssuePresenter.startGpsLocation()
                }
                REQUEST_MANUALENTRY_LOCATION_PERMISSION -> {
                    setupTermsLink()
                    reportIssuePresenter.chooseManualLocation()
                }
                // Repeats trySubmit's read of the form, so the submit tapped before the grant
                // completes without a second tap.
                REQUEST_PHONE_STATE_PERMISSION -> {
                    val details = findViewById<EditText>(ViewIds.etDetailsEntered).text.toString()
                    val issue = findViewById<Spinner>(ViewIds.spIssueList).selectedItem.toString()
                    val zoneId = getString(R.string.zoneId)
                    reportIssuePresenter.submitIssue(details, issue, zoneId)
                }
            }
        }
    }

    private fun setupLocationGroup() {
        // Both radio options follow the same order. A disabled location service shows the settings
        // dialog. A missing fine-location permission starts a request whose grant replays the
        // action in onRequestPermissionsResult. Otherwise the terms link is shown and the
        // presenter acts at once.
        findViewById<RadioGroup>(ViewIds.locationGroup).setOnCheckedChangeListener { group, id ->
            if (id == R.id.rbGpsLocation) {
                log.debug("onCheckedChanged() rbGpsLocation checked")
                if (reportIssuePresenter.isLocationDisabled()) {
                    showLocationErrorDialog()
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(REQUEST_FINDME_LOCATION_PERMISSION)
                } else {
                    setupTermsLink()
                    reportIssuePresenter.startGpsLocation()
                }
            }
            if (id == R.id.rbManualEntryLoc) {
                log.debug("id" + id)
                if (reportIssuePresenter.isLocationDisabled()) {
                    showLocationErrorDialog()
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(REQUEST_MANUALENTRY_LOCATION_PERMISSION)
                } else {
                    setupTermsLink()
                    reportIssuePresenter.chooseManualLocation()
                }
            }
        }
    }

    /**
     * Each branch first asks shouldShowRequestPermissionRationale. When it is true, the request is
     * wrapped in a handler passed to showPermissionDialog with an explanation string; otherwise
     * the request is made directly. The request code sent is the one received, so the result
     * routes back to the matching branch.
     */
    private fun requestPermission(permissionId: Int) {
        when (permissionId) {
            REQUEST_FINDME_LOCATION_PERMISSION -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    val message = getString(R.string.report_issue_location_permission_text)
                    val handler = Consumer<String> { _ ->
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                REQUEST_FINDME_LOCATION_PERMISSION)
                    }
                    showPermissionDialog(message, handler)
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            REQUEST_FINDME_LOCATION_PERMISSION)
                }
            }
            REQUEST_MANUALENTRY_LOCATION_PERMISSION -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    val message = getString(R.string.report_issue_location_permission_text)
                    val handler = Consumer<String> { _ ->
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                REQUEST_MANUALENTRY_LOCATION_PERMISSION)
                    }
                    showPermissionDialog(message, handler)
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            REQUEST_MANUALENTRY_LOCATION_PERMISSION)
                }
            }
            REQUEST_PHONE_STATE_PERMISSION -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    val message = getString(R.string.report_issue_phone_permission_text)
                    val handler = Consumer<String> { _ ->
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE),
                                REQUEST_PHONE_STATE_PERMISSION)
                    }
                    showPermissionDialog(message, handler)
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE),
                            REQUEST_PHONE_STATE_PERMISSION)
                }
            }
        }
    }

    /**
     * Fills the form from a zone feed item. The hint string is appended to item.issues, so it
     * always sits last. The counter limit comes from details_max_count, which Integer.parseInt
     * converts and which throws NumberFormatException if it is not a decimal integer.
     */
    fun bindZoneItem(item: ZoneFeed.Item) {
        val issues = item.issues
        issues.add(getString(R.string.dropdown_hint))
        val maxCount = item.details_max_count
        val inputLayout = findViewById<TextInputLayout>(ViewIds.detailsLayout)
        inputLayout.counterMaxLength = Integer.parseInt(maxCount)
        setupIssueSpinner(issues)
    }

    private fun setupIssueSpinner(list: List<String>) {
        val adapter = ArrayAdapter<String>(this, R.layout.issue_spinner_item, list)
        adapter.setDropDownViewResource(R.layout.issue_spinner_dropdown_item)

        val selector = findViewById<Spinner>(ViewIds.spIssueList)
        selector.adapter = adapter
        selector.prompt = getString(R.string.dropdown_hint)
        // Selects the last entry, which bindZoneItem made the hint. For example, issues [A, B]
        // become [A, B, hint], and index 2 is shown.
        selector.setSelection(list.size - 1, true)
    }

    /**
     * A null address, such as a result without the extra, replaces the radio label with the
     * no-location string instead of leaving the old one.
     */
    private fun setManualLocationText(address: Address?) {
        if (address != null) {
            findViewById<RadioButton>(ViewIds.rbManualEntryLoc).text = AddressFormatter.format(address)
        } else {
            findViewById<RadioButton>(ViewIds.rbManualEntryLoc).text = getString(R.string.no_current_location)
        }
    }

    /**
     * Starts the address search with the caller's bundle; its answer arrives in onActivityResult
     * under REQUEST_ADDRESS.
     */
    fun openAddressSearch(bundle: Bundle) {
        startActivityForResult(SearchAddressMapActivity.createIntent(this, bundle), REQUEST_ADDRESS)
    }

    /**
     * The dialog is not cancelable, so the only way out is OK, which closes the whole screen.
     */
    fun showAlert(title: String, message: String) {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok_button), { dialog, id ->
                    finish()
                })

        builder.show()
    }

    /**
     * Same shape as showAlert, with fixed confirmation strings; OK finishes the activity.
     */
    fun showConfirmationDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.report_issue_confirmation_title))
                .setMessage(getString(R.string.report_issue_confirmation_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok_button), { dialog, id ->
                    finish()
                })
        builder.show()
    }

    /**
     * Turns the terms string into one clickable link that opens the disclaimer dialog; it is
     * called each time a location action goes ahead.
     */
    private fun setupTermsLink() {
        val termsLink = getString(R.string.term_link)
        val spannableString = SpannableString(termsLink)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showDisclaimer()
            }
        }

        // The span covers the whole string, so a tap anywhere on the text opens the disclaimer. Its
        // length is read from the String: kotlinc resolves SpannableString.length against the
        // framework jar as SpannedString.length, which fails at run time.
        spannableString.setSpan(clickableSpan, 0, termsLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val textView = findViewById<TextView>(ViewIds.tvTermsLink)
        textView.setText(spannableString)
        // LinkMovementMethod routes touches to the ClickableSpan; without it, taps do nothing. The
        // transparent highlight hides the color a tap would otherwise flash.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
        textView.setHighlightColor(Color.TRANSPARENT)
    }

    private fun showDisclaimer() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.report_issue_disclaimer_title))

        val text = getString(R.string.report_issue_disclaimer_list)
        // fromHtml parses the markup in the resource, and toString drops the resulting spans, so
        // the dialog shows plain text.
        val disclaimerText = Html.fromHtml(text).toString()

        builder.setMessage(disclaimerText)
        builder.setPositiveButton(getString(R.string.ok_button), disclaimerOkListener)
        builder.show()
    }

    /**
     * Submitting needs READ_PHONE_STATE. Without it, a permission request starts and submission
     * resumes in onRequestPermissionsResult on grant. With it, the details text, the spinner's
     * selected label and the zoneId resource string go straight to submitIssue.
     */
    private fun trySubmit() {
        // check for phone state permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(REQUEST_PHONE_STATE_PERMISSION)
        } else {
            // get details, issue and zone id to submit
            val details = findViewById<EditText>(ViewIds.etDetailsEntered).text.toString()
            val issue = findViewById<Spinner>(ViewIds.spIssueList).selectedItem.toString()
            val zoneId = getString(R.string.zoneId)
            reportIssuePresenter.submitIssue(details, issue, zoneId)
        }
    }

    private fun showLocationErrorDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.report_issue_location_error_header))
                .setMessage(getString(R.string.report_issue_location_error_text))
                .setPositiveButton(getString(R.string.report_issue_redirect_to_settings), { dialog, id ->
                    val locationSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Opens the system location settings in a new task, reusing that screen if it
                    // is already on top.
                    locationSettingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(locationSettingsIntent)
                })
                .setNegativeButton(getString(R.string.cancel_button), cancelListener)
        builder.show()
    }

    /**
     * A Kotlin object, so one stateless instance serves every disclaimer dialog and holds no
     * reference to the activity.
     */
    private object disclaimerOkListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, id: Int) {
            // the dialog dismisses itself
        }
    }

    /**
     * Also a stateless singleton, used as the negative button of the location error dialog.
     */
    private object cancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, id: Int) {
            // the dialog dismisses itself
        }
    }
}
