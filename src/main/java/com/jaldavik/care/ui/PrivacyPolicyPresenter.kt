/*
 * Handles the privacy-policy screen's choices for the activity it is attached to, using that
 * activity as both Context and Activity. It stores the consent flags and asks for fine location
 * permission when the platform requires a runtime request.
 */
package com.jaldavik.care.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.PrefsStore
import javax.inject.Inject

class PrivacyPolicyPresenter @Inject constructor() : BasePresenter<PrivacyPolicyActivity>(){

    companion object{
        private val log = Logger.forClass(PrivacyPolicyPresenter::class.java)
    }

    fun setPrivacyPref(isChecked: Boolean) {
        log.debug("setPref() isChecked:$isChecked")
        // The shown flag is always set to true; only the capture flag follows isChecked.
        PrefsStore.setPrivacyShown(view, true)
        PrefsStore.setLorraraCapture(view, isChecked)
    }

    fun requestLocationPermission(): Boolean {
        // Before API 23 permissions are granted at install, so true is returned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = Manifest.permission.ACCESS_FINE_LOCATION
            if (ActivityCompat.checkSelfPermission(view, permission) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous; the answer arrives in the activity's
                // onRequestPermissionsResult with code 101, so false here means "not granted yet".
                ActivityCompat.requestPermissions(view, arrayOf(permission), 101)
                return  false
            }else{
                return true
            }
        }else return true
    }

}
