package com.zalrobex.weplansdk

import android.content.SharedPreferences

class WifiProviderSettings(private val settings: SharedPreferences) {

    /**
     * How long saved provider data stays fresh; read on every access.
     */
    val expirationMillis: Long
        get() = settings.getLong(KEY_EXPIRATION_MILLIS, DEFAULT_EXPIRATION_MILLIS)

    companion object {
        private const val KEY_EXPIRATION_MILLIS = "wifiProviderExpirationMillis"
        private const val DEFAULT_EXPIRATION_MILLIS = 24 * 60 * 60 * 1000L
    }
}
