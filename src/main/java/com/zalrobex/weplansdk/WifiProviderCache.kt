package com.zalrobex.weplansdk

/**
 * Providers with a known BSSID are found by it; those without one by their private IP.
 */
interface WifiProviderCache {
    fun deleteAll()
    fun deleteExpired()
    fun getByBssid(bssid: String): WifiProviderData?
    fun getUnknownWifiProviderByIp(ip: String): WifiProviderData?
    fun save(data: WifiProviderData)
}
