/*
 * Asks DeviceIdentity for the MEID and passes it straight to the attached WebViewActivity through
 * loadPageWithMeid, registering the subscription with addDisposable.
 */
package com.jaldavik.care.ui

import com.jaldavik.care.device.DeviceIdentity
import com.jaldavik.care.util.Logger

/**
 * <p>This presenter fetches the device MEID and hands it to the view</p>
 *
 */
class WebViewPresenter constructor(
        private val deviceInteractor: DeviceIdentity
) : BasePresenter<WebViewActivity>() {
    companion object {
        private val logger = Logger.forClass(WebViewPresenter::class.java)
    }

    fun fetchMeid() {
        addDisposable(deviceInteractor.fetchMeid().subscribe(
                {meid ->
                    view.loadPageWithMeid(meid)
                }, {error ->
                    logger.warn("getData() error", error)
                    // On failure the page still loads, with an empty MEID string.
                    view.loadPageWithMeid("")
                }
        ))
    }
}
