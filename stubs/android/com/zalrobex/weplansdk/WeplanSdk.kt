// Stand-in for the SDK engine object com.zalrobex.weplansdk.WeplanSdk, which is not served here (the
// real engine talks to its vendor's servers). This one keeps its state on the device in
// SharedPreferences, tells its listeners when it starts or fails, and sends nothing anywhere.
package com.zalrobex.weplansdk

import android.content.Context
import android.content.SharedPreferences
import kotlin.random.Random

object WeplanSdk {

    private const val PREFERENCES = "WeplanSdkStandIn"
    private const val KEY_ENABLED = "enabled"
    private const val KEY_CLIENT_ID = "clientId"
    private const val KEY_ACCOUNT_ID = "accountId"
    private const val KEY_CONSENT_SHOWN = "userConsentShown"
    private const val KEY_CONSENT_ALLOWED = "userConsentAllowed"

    private val listeners = mutableListOf<WeplanSdkCallback>()

    fun withContext(context: Context): SdkBuilder {
        return SdkBuilder(context)
    }

    fun disable(context: Context) {
        preferences(context).edit().putBoolean(KEY_ENABLED, false).apply()
    }

    fun isEnabled(context: Context): Boolean {
        return preferences(context).getBoolean(KEY_ENABLED, false)
    }

    fun addSdkInitListener(callback: WeplanSdkCallback) {
        listeners.add(callback)
    }

    fun removeSdkInitListener(callback: WeplanSdkCallback) {
        listeners.remove(callback)
    }

    fun logUserConsentShow(context: Context) {
        preferences(context).edit().putBoolean(KEY_CONSENT_SHOWN, true).apply()
    }

    fun logUserConsentAllow(context: Context) {
        preferences(context).edit().putBoolean(KEY_CONSENT_ALLOWED, true).apply()
    }

    /**
     * Blank credentials fail. Otherwise the SDK is enabled, and the first such enable registers an
     * account id kept on the device.
     */
    internal fun enable(context: Context, clientId: String, clientSecret: String) {
        if (clientId.isBlank() || clientSecret.isBlank()) {
            listeners.toList().forEach { it.onSdkFailed("Blank client id or client secret") }
            return
        }
        val preferences = preferences(context)
        val accountId = preferences.getInt(KEY_ACCOUNT_ID, 0)
        preferences.edit()
            .putBoolean(KEY_ENABLED, true)
            .putString(KEY_CLIENT_ID, clientId)
            .putInt(KEY_ACCOUNT_ID, if (accountId != 0) accountId else Random.nextInt(1, Int.MAX_VALUE))
            .apply()
        listeners.toList().forEach { it.onSdkStarted() }
    }

    private fun preferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    object Settings {
        class Id(context: Context) {

            fun getBasicInfo(context: Context): BasicInfo {
                return BasicInfo(preferences(context).getInt(KEY_ACCOUNT_ID, 0), isEnabled(context))
            }

            class BasicInfo(private val id: Int, private val active: Boolean) {
                fun isRegistered(): Boolean? = id != 0
                fun isActive(): Boolean? = active
                fun getAccountId(): Int = id
            }
        }
    }
}
