/*
 * Context extensions that decide whether the SDK may auto-start after an app update and that
 * locate the hosting Activity.
 */
@file:JvmName("InitContextExtensionKt")

package com.zalrobex.utils.init.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.zalrobex.utils.init.InitWeplanSdk
import com.zalrobex.utils.init.repository.config.getSdkConfig
import com.zalrobex.weplansdk.WeplanSdk

fun Context.canEnableSdkOnUpdate(): Boolean {
    // All four checks must pass, and evaluation stops at the first false, so an already enabled
    // SDK skips the config and permission reads.
    return !WeplanSdk.isEnabled(this) &&
            getSdkConfig().startOnUpdate() &&
            getSdkConfig().areCredentialsValid() &&
            InitWeplanSdk.isLocationPermissionEnabled(this)

}


/**
 * Extension method to find an activity in the context
 */
fun Context.findActivity(): Activity {
    var context = this
    // Unwraps wrappers through baseContext until an Activity is found; a context that is not a
    // wrapper ends the loop and throws.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("Sdk should be called in the context of an Activity")
}
