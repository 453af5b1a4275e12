/*
 * Offers two country choices, each returning an SdkBuilder.
 */
package com.zalrobex.weplansdk

interface CountryEnabler {
    fun withoutLimitedCountries(): SdkBuilder
    fun withLimitedCountries(countryIsoList: List<String>): SdkBuilder
}
