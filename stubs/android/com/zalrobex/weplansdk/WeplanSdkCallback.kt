// Stand-in for the SDK engine's listener com.zalrobex.weplansdk.WeplanSdkCallback, which is not served
// here: the WeplanSdk stand-in tells it when the SDK starts or fails to.
package com.zalrobex.weplansdk

interface WeplanSdkCallback {
    fun onSdkStarted()
    fun onSdkFailed(reason: String)
}
