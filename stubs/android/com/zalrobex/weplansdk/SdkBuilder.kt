// Stand-in for the SDK engine's builder com.zalrobex.weplansdk.SdkBuilder, which is not served here:
// it only collects the credentials and hands them to the WeplanSdk stand-in.
package com.zalrobex.weplansdk

import android.content.Context

class SdkBuilder internal constructor(private val context: Context) {

    private var clientId = ""
    private var clientSecret = ""

    fun withClientId(clientId: String): SdkBuilder {
        this.clientId = clientId
        return this
    }

    fun withClientSecret(clientSecret: String): SdkBuilder {
        this.clientSecret = clientSecret
        return this
    }

    fun enable() {
        WeplanSdk.enable(context, clientId, clientSecret)
    }
}
