package com.zalrobex.weplansdk

import android.content.Context
import android.content.SharedPreferences

object SdkSettingsProvider {

    /**
     * The SDK settings kept on the device.
     */
    fun getSettings(context: Context): SharedPreferences {
        return context.getSharedPreferences("WeplanSdkSettings", Context.MODE_PRIVATE)
    }
}
