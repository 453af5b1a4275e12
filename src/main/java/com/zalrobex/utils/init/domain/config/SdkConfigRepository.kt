/*
 * Holds the SDK config, the user-enabled flag and whether the permission prompt was shown.
 */
package com.zalrobex.utils.init.domain.config

interface SdkConfigRepository {
    val config: SdkConfig
    val isSdkEnabledByUser: Boolean

    fun setEnabledByUser()
    fun hasPermissionBeenShown(): Boolean
    fun setShowPermission()
}
