package com.zalrobex.weplansdk

class WifiProviderData(
    val wifiBssid: String,
    val privateIp: String,
    val providerName: String,
    val expiresAt: Long
) {

    val isExpired: Boolean
        get() = System.currentTimeMillis() > expiresAt

    /**
     * Empty, or the placeholder Android reports when it hides the real BSSID.
     */
    val isUnknownBssid: Boolean
        get() = wifiBssid.isEmpty() || wifiBssid == HIDDEN_BSSID

    companion object {
        private const val HIDDEN_BSSID = "02:00:00:00:00:00"
    }
}
