/*
 * Exposes build-flavor constants from BuildConfig as partner profile settings: profile name,
 * notification type, location-less init, anonymous local mode and an allowed country list.
 */
package com.zalrobex.sdk.profile

object SdkPartnerProfile {

    // Partner profile name
    val profileName: String = BuildConfig.FLAVOR

    val defaultNotification: PartnerNotification
        get() = PartnerNotification.get(BuildConfig.NOTIFICATION_TYPE)

    val isLocationLessInitEnabled: Boolean = BuildConfig.LOCATIONLESS_INIT

    val isAnonymousLocalModeEnabled: Boolean = BuildConfig.ANONYMIZE_LOCAL

    // Restricting to receive data only from given countries
    val isCountryIsoListEnabled: Boolean = BuildConfig.COUNTRY_ISO_LIST_ENABLED

    /**
     * Split on commas without trimming, so "AR, BR" yields "AR" and " BR".
     */
    val limitedCountryIsoList: List<String>
        get() = BuildConfig.COUNTRY_ISO_LIST_LIMIT.split(",")
}
