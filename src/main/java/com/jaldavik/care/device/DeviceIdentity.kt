package com.jaldavik.care.device

import android.content.Context
import android.telephony.TelephonyManager
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.PrefsStore
import com.jaldavik.care.util.applySchedulers
import io.reactivex.Single

class DeviceIdentity(val context: Context) {

    /**
     * Each subscription reads the device ID again. Any exception from the lookup reaches the
     * subscriber as onError. The value, or "" when there is none, is emitted first and the read
     * value saved to PrefsStore afterwards.
     */
    fun fetchMeid(): Single<String> {
        val source = Single.create<String> { emitter ->
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                @Suppress("DEPRECATION")
                val newMEID = telephonyManager.deviceId
                emitter.onSuccess(newMEID ?: "")
                PrefsStore.setMeid(context, newMEID)
                logger.debug("getMeidSingle() set meid:" + newMEID)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
        return source.applySchedulers()
    }

    /**
     * Same pattern as fetchMeid, but for line1Number. The read value, or "" when there is none, is
     * emitted, then the read value is saved with PrefsStore.setMdn.
     */
    fun fetchMdn(): Single<String> {
        val source = Single.create<String> { emitter ->
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                @Suppress("DEPRECATION")
                val newMDN = telephonyManager.line1Number
                emitter.onSuccess(newMDN ?: "")
                PrefsStore.setMdn(context, newMDN)
                logger.debug("getMDNObservable() set newMDN:" + newMDN)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
        return source.applySchedulers()
    }

    fun fetchNai(): Single<String> {

        val source = Single.create<String> { emitter ->
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                @Suppress("DEPRECATION")
                val newNAI = telephonyManager.nai
                when {
                    // RxJava 2 does not allow a Single to emit null, so a null or blank NAI goes
                    // out as "". The raw value, which may be null or blank, is what gets saved.
                    newNAI.isNullOrBlank() -> emitter.onSuccess("")
                    else -> emitter.onSuccess(newNAI)
                }
                PrefsStore.setNai(context, newNAI)
                logger.debug("getNAIObservable() set newNAI:" + newNAI)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
        return source.applySchedulers()
    }

    companion object {
        private val logger = Logger.forClass(DeviceIdentity::class.java)
    }
}
