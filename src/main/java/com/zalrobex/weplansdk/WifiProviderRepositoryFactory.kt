/*
 * Builds a Wi-Fi provider repository from an in-memory cache, a SQLite data source and settings
 * read through the context. The cache keeps two maps: providers with a known BSSID are found by
 * BSSID, the rest by private IP. Save picks the map through isUnknownBssid, and deleteExpired and
 * deleteAll act on both maps.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource

object WifiProviderRepositoryFactory {

    fun createRepository(context: Context): WifiProviderRepository {
        // Each call creates a new, empty cache, so cached entries are not shared between
        // repositories.
        return WifiProviderRepositoryImpl(
            InMemoryWifiProviderCache(),
            SqliteWifiProviderDataSource(context),
            WifiProviderSettings(SdkSettingsProvider.getSettings(context)))
    }

    private class InMemoryWifiProviderCache: WifiProviderCache {

        private val bssidProviders = HashMap<String, WifiProviderData>()
        private val unknownIpProviders = HashMap<String, WifiProviderData>()

        override fun deleteAll() {
            bssidProviders.clear()
            unknownIpProviders.clear()
        }

        override fun deleteExpired() {
            // Filtering first builds a separate map, so removing its keys from the original never
            // changes the map being iterated.
            bssidProviders.filter { it.value.isExpired }
                .keys
                .forEach { bssidProviders.remove(it) }

            unknownIpProviders.filter { it.value.isExpired }
                .keys
                .forEach { unknownIpProviders.remove(it) }
        }

        override fun getByBssid(bssid: String): WifiProviderData? {
            return bssidProviders[bssid]
        }

        override fun getUnknownWifiProviderByIp(ip: String): WifiProviderData? {
            return unknownIpProviders[ip]
        }

        // Providers without a known BSSID are keyed by their private IP instead
        override fun save(data: WifiProviderData) {
            if (data.isUnknownBssid)
                unknownIpProviders[data.privateIp] = data
            else
                bssidProviders[data.wifiBssid] = data
        }
    }
}
