@file:JvmName("BuildSdkConfigRepositoryKt")

package com.zalrobex.utils.init.repository.config

import android.content.Context
import com.zalrobex.utils.init.domain.config.SdkConfig

/**
 * Gets the [SdkConfig] previously loaded from embedded files.
 */
fun Context.getSdkConfig(): SdkConfig {
    // Every helper here goes through ConfigRepositorySingleton.get with this context.
    return ConfigRepositorySingleton.get(this).config
}

/**
 * Used to mark the SDK usage as allowed by the user.
 */
fun Context.allowSdkUsage() {
    ConfigRepositorySingleton.get(this).setEnabledByUser()
}

/**
 * Used to know if the SDK should be initialized and all possible permission dialogs should be
 * displayed
 */
fun Context.isSdkAllowed(): Boolean {
    return ConfigRepositorySingleton.get(this).isSdkEnabledByUser
}

/**
 * Used to know if the location permission request has already been displayed to the user.
 */
fun Context.hasLocationPermissionBeingDenied(): Boolean {
    // Returns whether the permission request was shown, not whether it was denied.
    return ConfigRepositorySingleton.get(this).hasPermissionBeenShown()
}

/**
 * Used to keep a flag showing that the user has been presented with the
 * location permission message.
 */
fun Context.setLocationPermissionDenied() {
    // Records only that the request was shown; the grant result is not checked.
    ConfigRepositorySingleton.get(this).setShowPermission()
}
