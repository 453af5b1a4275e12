/*
 * Looks up Wi-Fi provider data by BSSID or by private IP, saves it, and drops expired entries.
 */
package com.zalrobex.weplansdk

interface WifiProviderRepository {
    fun getByBssid(bssid: String): WifiProviderData?
    fun getUnknownWifiProviderByIp(ip: String): WifiProviderData?
    fun save(wifiBssid: String, privateIp: String, providerName: String)
    fun deleteExpired()
}
