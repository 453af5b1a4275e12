package com.zalrobex.sdk.profile

object SdkPartnerProfile {

    // Partner profile name
    val profileName: String = "partnersDefault"

    val defaultNotification: PartnerNotification
        get() = PartnerNotification.get("start")

    val isLocationLessInitEnabled: Boolean = false

    val isAnonymousLocalModeEnabled: Boolean = false

    // Restricting to receive data only from given countries
    val isCountryIsoListEnabled: Boolean = false

    /**
     * Splitting an empty string yields a one-element list holding an empty string, not an empty
     * list.
     */
    val limitedCountryIsoList: List<String>
        get() = "".split(",")
}
