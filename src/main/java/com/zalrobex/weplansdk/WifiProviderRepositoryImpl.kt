package com.zalrobex.weplansdk

/**
 * Lookups go to the cache first, then to the data source, caching what it finds. Saves and
 * deletions of expired data go to both.
 */
class WifiProviderRepositoryImpl(
    private val cache: WifiProviderCache,
    private val dataSource: WifiProviderCache,
    private val settings: WifiProviderSettings
) : WifiProviderRepository {

    override fun getByBssid(bssid: String): WifiProviderData? {
        return cache.getByBssid(bssid)
            ?: dataSource.getByBssid(bssid)?.also { cache.save(it) }
    }

    override fun getUnknownWifiProviderByIp(ip: String): WifiProviderData? {
        return cache.getUnknownWifiProviderByIp(ip)
            ?: dataSource.getUnknownWifiProviderByIp(ip)?.also { cache.save(it) }
    }

    // The data expires after the time the settings give, counted from now.
    override fun save(wifiBssid: String, privateIp: String, providerName: String) {
        val data = WifiProviderData(wifiBssid, privateIp, providerName,
            System.currentTimeMillis() + settings.expirationMillis)
        cache.save(data)
        dataSource.save(data)
    }

    override fun deleteExpired() {
        cache.deleteExpired()
        dataSource.deleteExpired()
    }
}
